import java.awt.Panel;

/**
 * Plain panel held by the black backdrop frame.
 */
public class BckPanel extends Panel
{
}
