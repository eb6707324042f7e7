/*
 * Plots signals as polylines on a Swing panel with a movable, zoomable origin. Pixel column j maps
 * to data x = (xm + j/qualityFactor)*xs, and a value v from getInstAmp maps to screen y = height/2
 * - ym + v*ys. Shift moves xm or ym and scale changes xs or ys, and both then repaint. addSignal
 * test-parses each expression, assigns a cycling color and stores the signal, and paint evaluates
 * every stored signal step by step; getPlotValue applies the same mapping backwards for a pixel.
 */
package sinphi.app;

import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import sinphi.Signal;

public class SignalPanel extends JPanel
{

    int colorIndex = 0;
    public Vector<Signal> Signals = new Vector();
    int index = 1;
    /**
     * Twenty-eight colors handed out in order by addSignal, wrapping back to the first after the
     * last.
     */
    Color[] c = new Color[]
    {
        Color.red, Color.blue, Color.magenta, Color.DARK_GRAY, Color.black,
        Color.red, Color.blue, Color.darkGray, Color.magenta, Color.DARK_GRAY, Color.black,
        Color.red, Color.blue, Color.darkGray, Color.magenta, Color.DARK_GRAY, Color.black,
        Color.red, Color.blue, Color.darkGray, Color.magenta, Color.DARK_GRAY, Color.black,
        Color.red, Color.blue, Color.darkGray, Color.magenta, Color.DARK_GRAY
    };
    /**
     * xm is the horizontal offset in sample steps and ym the vertical shift in pixels; xs is the
     * data-x step per sample and ys the pixels per unit value.
     */
    double xm = -100;
    double ym = 0.0;
    double ymm = 0.0;
    double xs = 0.00002;
    double ys = 1.0;
    Signal sig2 = new Signal();
    Signal sig3 = new Signal();
    Signal sig = new Signal();
    String Collection = "";
    double temp = 0.0;
    /**
     * Pixels per sample step: paint draws one segment every qualityFactor pixels, and the y axis
     * sits at pixel -xm*qualityFactor, which is 300 by default.
     */
    int qualityFactor = 3;

    public SignalPanel()
    {
        initComponents();
    }

    //*******************Method**********************//
    public void Shift(int direction)//Shifts axis on x and y coordinate
    {

        // 20/qualityFactor is integer division, so each call moves by 6 at quality 3, which is 6
        // sample steps horizontally or 6 pixels vertically.
        if (direction == 0)
        {
            xm = xm + (20 / qualityFactor);
        } else if (direction == 1)
        {
            xm = xm - (20 / qualityFactor);
        } else if (direction == -1)
        {
            ym = ym + (20 / qualityFactor);
        } else if (direction == -2)
        {
            ym = ym - (20 / qualityFactor);
        }
        repaint();
        revalidate();
    }

    public void addSignal(Signal s)//Adds Signal to signal JPanel
    {

        try
        {

            if (s != null)
            {
                // At most ten signals are shown; an eleventh raises the dialog-showing exception
                // and is not added.
                if (this.Signals.size() >= 10)
                {

                    throw new NotPremitiveException("View OverFlow");

                }

                // Parsing with x set to 0 rejects unparsable expressions before they reach paint;
                // the exception skips the remaining lines, so the signal is neither colored nor
                // added.
                Signal.cal = new ExpressionBuilder(s.getExpression().replaceAll("x", "0")).build();
                s.color = c[colorIndex];

                if (colorIndex == c.length - 1)
                {
                    colorIndex = 0;
                } else
                {
                    colorIndex++;
                }
                Signals.add(s);
                // Collection accumulates the names of added signals, each after a semicolon and a
                // newline.
                Collection = Collection + "; \n" + s.name;
            }
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        } catch (UnknownFunctionException ex)
        {
            ex.printStackTrace();
        } catch (UnparsableExpressionException ex)
        {
            ex.printStackTrace();
        } catch (NotPremitiveException ex)
        {
            Logger.getLogger(SignalPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public double getPlotValue(int x, int axis)//Returns plotted value at a pixel on the X (axis 0) or Y axis
    {

        // For axis 0, pixel column x maps to (xm + x/qualityFactor)*xs, so pixel 300 with the
        // defaults gives (-100+100)*0.00002 = 0. Otherwise x is a pixel row and maps to -(row -
        // axisRow)/ys, which is positive above the axis.
        if (axis == 0)
        {
            // Formatted to 6 decimals with a decimal point and grouping commas, which are removed
            // so parseDouble accepts the text.
            return Double.parseDouble(String.format(Locale.ROOT, "%1$,.6f", (xm + (double) x / qualityFactor) * xs).replaceAll(",", ""));
        } else
        {
            return Double.parseDouble(String.format(Locale.ROOT, "%1$,.6f", -(x - (this.getHeight() / 2 - ym)) / ys).replaceAll(",", ""));
        }
    }

    public void scale(int x, int direction)//Scale the graph for zooming in and out
    {
        // x selects the axis (1 horizontal, 0 vertical); direction 1 grows the step by 10% and any
        // other direction shrinks it by 10%. Growing xs widens the visible x range, and growing ys
        // stretches values vertically. ys stops shrinking once it is at or below 0.001.
        if (x == 1)
        {
            if (direction == 1)
            {
                xs = xs + xs / 10.0;
            } else
            {

                xs = xs - xs / 10.0;
                if (xs < 0)
                {
                    xs = 0.0000001;
                }
            }
        } else if (x == 0)
        {
            if (direction == 1)
            {
                ys = ys + (ys / 10.0);
            } else
            {
                if (ys > 0.001)
                {
                    ys = ys - (ys / 10.0);
                }

            }
        }
        repaint();
        revalidate();
    }

    @Override
    public void paint(Graphics g)//Painting method of the panel
    {
        super.paint(g);
        // x starts at the data value of pixel column 0 and advances by xs per segment, matching
        // getPlotValue.
        double x = xm * xs;
        String startOffset = "";
        String endOffset = "";

        //create axes
        g.setColor(Color.lightGray);
        g.drawLine(0, (int) (this.getHeight() / 2 - ym), this.getWidth(), (int) (this.getHeight() / 2 - ym));
        g.drawLine((int) -xm * qualityFactor, 0, (int) -xm * qualityFactor, this.getHeight());

        //Draw Signal On graph at premitive points
        for (int i = 0; i < Signals.size(); i++)
        {
            g.setColor(Signals.elementAt(i).color);
            for (int j = 0; j < this.getWidth(); j = j + qualityFactor)
            {
                // Each segment joins the values at x and x+xs. NaN text parses to NaN, and
                // multiplied by ys it prints as NaN again, so the check below catches undefined
                // points such as the square wave's zero crossings.
                startOffset = Double.parseDouble(Signals.elementAt(i).getInstAmp(x)) * ys + "";
                endOffset = Double.parseDouble(Signals.elementAt(i).getInstAmp(x + xs)) * ys + "";
                if (!(startOffset.equals("NaN") || endOffset.equals("NaN")) && !Signals.elementAt(i).integral)
                {
                    g.drawLine(j, (int) (this.getHeight() / 2 - ym + Double.parseDouble(startOffset)), j + qualityFactor, (int) (this.getHeight() / 2 - ym + Double.parseDouble(endOffset)));
                }
                x = x + xs;
            }
            // Reset so the next signal starts again at the left edge.
            x = xm * xs;
        }

        //Keep axis value labels inside the visible area
        g.setColor(Color.GRAY);
        // Keeps the label row within 10 pixels of the top or bottom when the axis is out of view.
        if (this.getHeight() / 2 - ym < 10)//X axis Value printing
        {
            temp = 10;
        } else if (this.getHeight() / 2 - ym + 10 > this.getHeight())
        {
            temp = this.getHeight() - 10;
        } else
        {
            temp = this.getHeight() / 2 - ym;
        }
        // Labels every 200 pixels along x, using getPlotValue's mapping but with 5 decimals.
        for (int i = 10; i < this.getWidth(); i = i + 200)
        {
            g.drawString(String.format(Locale.ROOT, "%1$,.5f", (xm + (double) i / qualityFactor) * xs).replaceAll(",", ""), i, (int) temp);

        }
        // The y label column follows the vertical axis, clamped to the left edge or to 60 pixels
        // short of the right edge.
        if (-xm * qualityFactor < 0)//Y axis Value printing
        {
            temp = 0;
        } else if (-xm * qualityFactor > this.getWidth() - 60)
        {
            temp = this.getWidth() - 60;
        } else
        {
            temp = -xm * qualityFactor;
        }

        for (int i = 10; i < this.getHeight(); i = i + 100)
        {
            g.drawString(String.format(Locale.ROOT, "%1$,.5f", -(i - (this.getHeight() / 2 - ym)) / ys).replaceAll(",", ""), (int) temp, i);
        }
    }

    private void initComponents()
    {
        // With no layout manager, the panel draws all of its content itself in paint.
        this.setLayout(null);
    }
}
