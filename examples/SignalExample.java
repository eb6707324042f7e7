/*
 * Builds five signals on the Swing event thread and adds them to one SignalPanel shown in a frame.
 * The signals are a sine, a unipolar square, an amplitude-modulated sine, a sine plus a smaller
 * faster sine, and the derivative of a tiny sine. The frame's key listener forwards keys to the
 * panel's Shift and scale calls. The panel's mouse-motion listener asks getPlotValue to turn the
 * pointer's pixel column and row back into plot coordinates.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import sinphi.Signal;
import sinphi.app.SignalPanel;

/**
 * Hosts a SignalPanel in a window with five signals. Arrow keys pan, Z/X zoom the x axis, A/S the
 * y axis; the title shows the plotted value under the mouse.
 */
public class SignalExample
{
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() ->
        {
            SignalPanel panel = new SignalPanel();

            Signal sine = new Signal();
            Signal square = new Signal(Signal.SQR, true);
            square.typex = "Unipolar";
            square.setAmp(60);
            Signal modulating = new Signal();
            modulating.setAmp(30);
            modulating.setFreq(200);
            // ampModulate gives null when either input holds a custom expression; both inputs here
            // are built-in sines. The result is (100 + 30 sin 200x) times sin 1000x, so its
            // envelope swings between 70 and 130.
            Signal modulated = Signal.ampModulate(sine, modulating);
            Signal small = new Signal();
            small.setAmp(20);
            small.setFreq(3000);
            // The default sine has amplitude 100 and frequency 1000, so this adds a ripple of
            // amplitude 20 at three times that frequency.
            Signal sum = Signal.addSignal(sine, small);
            Signal slow = new Signal();
            slow.setAmp(0.05);
            // The derivative of 0.05 sin(1000x) is 50 cos(1000x), so the tiny input yields a curve
            // of amplitude 50, on the scale of the others.
            Signal derivative = Signal.derivate(slow);

            // Five signals stay well under the panel's limit of ten. They take the panel's colours
            // in order, starting with red and blue.
            for (Signal s : new Signal[] { sine, square, modulated, sum, derivative })
            {
                panel.addSignal(s);
            }

            JFrame frame = new JFrame("sinphi");
            frame.add(panel);
            // The listener sits on the frame, so keys only arrive while the frame holds focus.
            frame.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent e)
                {
                    switch (e.getKeyCode())
                    {
                        // Each Shift call moves the view by 6 sample steps or 6 rows. Code 0
                        // advances the x window, and -1 raises the baseline.
                        case KeyEvent.VK_RIGHT: panel.Shift(0); break;
                        case KeyEvent.VK_LEFT: panel.Shift(1); break;
                        case KeyEvent.VK_UP: panel.Shift(-1); break;
                        case KeyEvent.VK_DOWN: panel.Shift(-2); break;
                        // scale(1, 1) grows the x step by a tenth, for example from 0.00002 to
                        // 0.000022. scale(0, 1) grows the y factor from 1 to 1.1.
                        case KeyEvent.VK_Z: panel.scale(1, 1); break;
                        case KeyEvent.VK_X: panel.scale(1, -1); break;
                        case KeyEvent.VK_A: panel.scale(0, 1); break;
                        case KeyEvent.VK_S: panel.scale(0, -1); break;
                        default: break;
                    }
                }
            });
            panel.addMouseMotionListener(new MouseMotionAdapter()
            {
                @Override
                public void mouseMoved(MouseEvent e)
                {
                    // Axis 0 maps a column to the sampled x value, and axis 1 maps a row to a y
                    // value measured up from the mid-height baseline.
                    frame.setTitle("sinphi  x = " + panel.getPlotValue(e.getX(), 0) + "  y = " + panel.getPlotValue(e.getY(), 1));
                }
            });
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(800, 500);
            frame.setVisible(true);
        });
    }
}
