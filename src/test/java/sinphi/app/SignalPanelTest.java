/*
 * Renders SignalPanel into an off-screen 300×240 image and inspects pixels, so no window is
 * needed. The helpers build a panel sized by hand, paint it through an image's Graphics2D, and
 * check that the default sine appears where paint should sample it. The tests cover addSignal's
 * limits and colours, how Shift and scale move the samples, full repainting, the pixel-to-value
 * mapping under another locale, and skipping of integral signals.
 */
package sinphi.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.util.Locale;

import org.junit.Test;

import sinphi.Signal;

public class SignalPanelTest
{
    private static final int W = 300, H = 240;
    /**
     * The first signal added to a panel is coloured red.
     */
    private static final int RED = Color.red.getRGB();
    /**
     * The panel's grey value labels may cover the curve, so they count as drawn.
     */
    private static final int LABEL = Color.GRAY.getRGB();

    private static SignalPanel panel(Signal s)
    {
        SignalPanel p = new SignalPanel();
        // With no layout manager the panel has no size, and paint relies on this one.
        p.setSize(W, H);
        p.addSignal(s);
        return p;
    }

    private static BufferedImage paint(SignalPanel p, BufferedImage img)
    {
        Graphics2D g = img.createGraphics();
        p.paint(g);
        g.dispose();
        return img;
    }

    private static BufferedImage paint(SignalPanel p)
    {
        return paint(p, new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB));
    }

    /**
     * Each third column j samples x = firstX + (j/3)*step; the default sine's value there must be
     * drawn in red within a row of baseline - value*ys, unless a grey value label is drawn over it.
     */
    private static void assertSineDrawn(BufferedImage img, double firstX, double step, double baseline, double ys)
    {
        int checked = 0;
        for (int j = 0; j < W; j += 3)
        {
            // Integer division makes each group of three columns share one sample. Take j = 3 at
            // defaults: x = -0.002 + 0.00002. Rows grow downward, so positive values sit above the
            // baseline.
            int row = (int) (baseline - 100 * Math.sin(1000 * (firstX + j / 3 * step)) * ys);
            // Rows next to the top and bottom edges are skipped so that the one-row window below
            // stays inside the image.
            if (row >= 1 && row < H - 1)
            {
                boolean drawn = false;
                for (int r = row - 1; r <= row + 1; r++)
                {
                    drawn |= img.getRGB(j, r) == RED || img.getRGB(j, r) == LABEL;
                }
                assertTrue("column " + j, drawn);
                checked++;
            }
        }
        // At least 50 of the 100 sampled columns must be checked, so a plot that is mostly off
        // screen fails.
        assertTrue(checked > W / 6);
    }

    @Test
    public void addSignalColoursSkipsUnparsableAndRefusesEleventh()
    {
        Signal bad = new Signal();
        bad.setExpression("foo(x)");
        SignalPanel p = panel(bad);
        // An expression that cannot be parsed is silently dropped.
        assertTrue(p.Signals.isEmpty());
        for (int i = 0; i < 10; i++)
        {
            p.addSignal(new Signal());
        }
        assertEquals(Color.red, p.Signals.get(0).color);
        assertEquals(Color.blue, p.Signals.get(1).color);
        // The eleventh signal is refused with HeadlessException in a headless run, and the count
        // stays at 10.
        assertThrows(HeadlessException.class, () -> p.addSignal(new Signal()));
        assertEquals(10, p.Signals.size());
    }

    @Test
    public void paintDrawsSineAndShiftAndScaleMoveIt()
    {
        SignalPanel p = panel(new Signal());
        // At defaults the first sample is x = -100 × 0.00002, the baseline is row 120 and the y
        // factor is 1.
        assertSineDrawn(paint(p), -100 * 0.00002, 0.00002, H / 2, 1);
        // Shift steps are 20/3 = 6 units; scale changes by a tenth.
        p.Shift(0);
        p.Shift(-1);
        p.scale(1, 1);
        p.scale(0, 1);
        // Shift(0) moves the first sample from index -100 to -94. scale(1, 1) makes the step
        // 0.000022. Shift(-1) lifts the baseline to row 114. scale(0, 1) makes the y factor 1.1.
        assertSineDrawn(paint(p), -94 * 0.000022, 0.000022, H / 2 - 6, 1.1);
    }

    @Test
    public void paintAfterShiftLeavesNothingOfThePreviousPlot()
    {
        SignalPanel p = panel(new Signal());
        BufferedImage img = paint(p);
        p.Shift(0);
        paint(p, img);
        BufferedImage fresh = paint(p);
        // Painting over the old image must match a fresh paint pixel for pixel, so paint covers
        // the whole area before drawing.
        assertArrayEquals(fresh.getRGB(0, 0, W, H, null, 0, W), img.getRGB(0, 0, W, H, null, 0, W));
    }

    @Test
    public void getPlotValueGivesTheXThatPaintSamplesAtThePixel()
    {
        SignalPanel p = panel(new Signal());
        for (int j = 0; j < W; j += 3)
        {
            // Column j maps to the x that paint samples there, (-100 + j/3) × 0.00002.
            assertEquals((-100 + j / 3) * 0.00002, p.getPlotValue(j, 0), 1e-6);
        }
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma. getPlotValue must still give the same
        // numbers under it: column 90 gives (-100 + 30) × 0.00002 = -0.0014, and row 60 gives 120
        // - 60 = 60.
        Locale.setDefault(Locale.GERMANY);
        try
        {
            assertEquals(-0.0014, p.getPlotValue(90, 0), 1e-6);
            assertEquals(60, p.getPlotValue(H / 2 - 60, 1), 1e-6);
        } finally
        {
            // The default locale is restored in finally so that other tests are unaffected even if
            // an assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void integralIsNotDrawn()
    {
        Signal integral = Signal.integrate(new Signal());
        assertTrue(integral.integral);
        BufferedImage img = paint(panel(integral));
        // No red pixel may appear anywhere, because the panel does not draw signals flagged as
        // integral.
        for (int j = 0; j < W; j++)
        {
            for (int r = 0; r < H; r++)
            {
                assertFalse(img.getRGB(j, r) == RED);
            }
        }
    }
}
