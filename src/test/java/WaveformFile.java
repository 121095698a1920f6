/*
 * Writes a synthetic waveform file: a main header of twelve lines that names the channel count and
 * each channel's station and component, then, for each channel, a 1040-byte header and its
 * samples. The new formats wrap each block in four-byte length words. The old format begins with
 * one 'K' byte, uses 82-byte lines, and splits each block into pieces framed by a length byte.
 * Sample and length words are big-endian for SUN and little-endian otherwise.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Test helper: writes a small waveform file in the layout of shared/waveform-layout.md.
 * Channel n (from 1) has station "STA" + ('A'+n-1) and component "HH" + "ZNE"[(n-1)%3];
 * each channel starts on 2026-12-15 04:46:37.500 at 100 samples a second.
 */
class WaveformFile
{
   // the byte order of the new format, or the old format
   static final int PC_NEW = 0, SUN = 1, OLD_PC = 2;

   static String headerLine(int n, int nsamp, boolean fourBytes)
   {
      String s = String.format("%-5s%-4s126     12 15 04 46 37.500  100.00 %7d",
         "STA" + (char) ('A' + n - 1), "HH" + "ZNE".charAt((n - 1) % 3), nsamp);
      char[] line = String.format("%-80s", s).toCharArray();
      // The sample-width digit overwrites padding at column 76, so the line returned to tests
      // carries it too.
      line[76] = fourBytes ? '4' : '2';
      return new String(line);
   }

   static File write(File file, int format, int[][] data, boolean fourBytes) throws IOException
   {
      boolean old = format == OLD_PC;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[][] lines = new byte[12][old ? 82 : 80];
      for (byte[] line : lines) Arrays.fill(line, (byte) ' ');
      put(lines[0], 30, String.format("%3d", data.length));
      int[] stationAt = old ? new int[] {2, 28, 54} : new int[] {1, 26, 52};
      int[] componentAt = old ? new int[] {6, 32, 61} : new int[] {5, 31, 57};
      for (int c = 0; c < data.length; c++)
      {
         String header = headerLine(c + 1, data[c].length, fourBytes);
         // The station comes from header columns 0 to 3, and the component from columns 5 to 7.
         put(lines[2 + c / 3], stationAt[c % 3], header.substring(0, 4));
         put(lines[2 + c / 3], componentAt[c % 3], header.substring(5, 8));
      }
      if (old) out.write('K');
      for (byte[] line : lines)
      {
         if (old) out.write(line); else record(out, line, format);
      }
      for (int c = 0; c < data.length; c++)
      {
         byte[] header = new byte[1040];
         Arrays.fill(header, (byte) ' ');
         put(header, 0, headerLine(c + 1, data[c].length, fourBytes));
         // The old format always stores four-byte samples, whatever fourBytes says.
         int size = old || fourBytes ? 4 : 2;
         byte[] samples = new byte[data[c].length * size];
         for (int k = 0; k < samples.length; k++)
         {
            // For SUN with four-byte samples, b runs 3, 2, 1, 0, so the most significant byte
            // comes first. In the PC format, two-byte -194 (0xFF3E) is written as 3E FF.
            int b = format == SUN ? size - 1 - k % size : k % size;
            samples[k] = (byte) (data[c][k / size] >> 8 * b);
         }
         if (old)
         {
            oldRecords(out, header);
            oldRecords(out, samples);
         }
         else
         {
            record(out, header, format);
            record(out, samples, format);
         }
      }
      FileOutputStream f = new FileOutputStream(file);
      f.write(out.toByteArray());
      f.close();
      return file;
   }

   static void put(byte[] to, int at, String text)
   {
      // The byte count is the character count, so the text must be one byte per character.
      System.arraycopy(text.getBytes(), 0, to, at, text.length());
   }

   // length word, payload, length word, in the file's byte order
   static void record(ByteArrayOutputStream out, byte[] payload, int format)
   {
      for (int i = 0; i < 2; i++)
      {
         for (int b = 0; b < 4; b++)
         out.write(payload.length >> 8 * (format == SUN ? 3 - b : b));
         if (i == 0) out.write(payload, 0, payload.length);
      }
   }

   // old format: records of a length byte, 128 bytes and the length byte again, then one of the
   // rest, written even when the rest is empty (a 1040-byte header ends with a 16-byte record)
   static void oldRecords(ByteArrayOutputStream out, byte[] payload)
   {
      int at = 0;
      // A payload that is an exact multiple of 128 bytes ends with an empty piece. For example, 32
      // four-byte samples give one full piece, then the bytes 0 and 0.
      for (; payload.length - at >= 128; at += 128)
      {
         out.write(128);
         out.write(payload, at, 128);
         out.write(128);
      }
      out.write(payload.length - at);
      out.write(payload, at, payload.length - at);
      out.write(payload.length - at);
   }
}
