import java.awt.Panel;

/**
 * Plain panel held by the channel header window.
 */
public class PrtPanel extends Panel
{
}
