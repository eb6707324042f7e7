/*
 * Models a waveform as an exp4j expression string in x and evaluates it point by point. Primitive
 * signals rebuild their expression from type, amplitude, frequency and phase whenever a setter
 * changes one. The static combinators (add, subtract, multiply, sample, modulate, derivative,
 * integral) splice their operands' expression text into new non-primitive signals, which setters
 * no longer rebuild. getInstAmp substitutes a number for x, evaluates through the shared static
 * cal, and returns the negated result as text for SignalPanel to plot.
 */
package sinphi;

import de.congrace.exp4j.Calculable;
import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;

import sinphi.app.NotPremitiveException;

public class Signal
{
    public Color color = null;
    public String typex = "sin(x)";
    public double integralQuantity = 0.0;
    public static double derivativeConstant = 0.000000002;
    public boolean integral = false;

    /**
     * All field initializers, including those declared further down, run before this body, so
     * updateExpression sees the default sine with amp 100, freq 1000 and phase 0.
     */
    public Signal()
    {
        this.updateExpression();
    }

    /**
     * A primitive MATH signal is rejected by constructing NotPremitiveException, whose constructor
     * shows the message; it is caught here and the object keeps its default sine fields.
     */
    public Signal(int type, boolean premitive)
    {

        if (type == Signal.MATH && premitive)
        {
            try
            {
                throw new NotPremitiveException("Math cannot be premitive signal. \nExpression for such a signal is mandatory.");
            } catch (NotPremitiveException ex)
            {
            }
        } else
        {
            this.type = type;
            this.updateExpression();
            this.premitive = premitive;
        }

    }
    public static int MATH = 0;
    public static int SINE = 1;
    public static int SQR = 2;
    public static Calculable cal;
    private String expression = "0";
    private double amp = 100;
    private double freq = 1000;
    private double duty = 50;

    private double phase = 0;
    /**
     * Initialized from amp, which is declared above, so it starts at -100; setOffset only stores
     * it, and updateExpression does not read it.
     */
    private double offset = -amp;
    private boolean premitive = true;
    private int type = SINE;
    public String name = "";

    public int getType()
    {
        return type;
    }

    public double getOffset()
    {
        return offset;
    }

    public double getAmp()
    {
        return amp;
    }

    public double getFreq()
    {
        return freq;
    }

    public double getDuty()
    {
        return duty;
    }

    public double getPhase()
    {
        return phase;
    }

    public String getExpression()
    {
        return expression;
    }

    public boolean isPremitive()
    {
        return premitive;
    }

    /**
     * Setters rebuild the expression only while the signal is primitive; after setExpression or a
     * combinator, new parameters are stored but the expression text stays unchanged.
     */
    public void setType(int type)
    {
        this.type = type;
        if (premitive)
        {
            this.updateExpression();
        }
    }

    public void setAmp(double amp)
    {
        this.amp = amp;
        if (premitive)
        {
            this.updateExpression();
        }

    }

    public void setFreq(double freq)
    {
        this.freq = freq;
        if (premitive)
        {
            this.updateExpression();
        }
    }

    /**
     * Duty is stored and triggers a rebuild, but updateExpression builds neither waveform from it.
     */
    public void setDuty(double duty)
    {
        this.duty = duty;
        if (premitive)
        {
            this.updateExpression();
        }
    }

    public void setPhase(double phase)
    {
        // Degrees are stored as radians, e.g. 90 gives about 1.57.
        this.phase = phase*Math.PI/180;
        if (premitive)
        {
            this.updateExpression();
        }
    }

    /**
     * Marks the signal non-primitive, so later parameter setters stop overwriting the given text.
     */
    public void setExpression(String expression)
    {
        this.expression = expression;
        premitive = false;
    }

    public void setOffset(double offset)
    {
        this.offset = offset;
    }

    /**
     * A non-primitive signal gets a logged NotPremitiveException, and the rebuild still runs
     * afterwards. MATH matches neither branch, so its expression stays as it was.
     */
    public void updateExpression()
    {
        if (!this.premitive)
        {
            try
            {
                throw new NotPremitiveException("Non premitive signals can't be updated !");
            } catch (NotPremitiveException ex)
            {
                Logger.getLogger(Signal.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (type == SINE)
        {
            // Each x in typex becomes the scaled, shifted argument; with the defaults, sin(x)
            // yields 100.0*(sin((x*1000.0+0.0))).
            expression = amp + "*" + "(" + typex.replaceAll("x", "(x*" + freq + "+" + phase + ")") + ")";
        } else if (type == SQR)
        {
            // sin divided by its absolute value is its sign, so the wave is +amp/2 or -amp/2, for
            // example ±50 at amp 100; where sin is exactly zero the quotient is 0/0 and evaluates
            // to NaN.
            if(typex.equals("Unipolar"))
            {
            // Unipolar lifts the square by amp/2, giving the levels 0 and amp.
            expression = "(" + (amp / 2.0) + "*" + "(sin(x*" + freq + "+" + phase + ")/abs(sin(x*" + freq + "+" + phase + "))))+"+(amp/2);
            }
            else
            {
                expression = "(" + (amp / 2.0) + "*" + "(sin(x*" + freq + "+" + phase + ")/abs(sin(x*" + freq + "+" + phase + "))))";
            }
        }
    }

    public void setPremitive(boolean premitive)
    {
        this.premitive = premitive;
    }

    /**
     * Builds (A + m(x)) * c(x)/A with A the carrier amplitude, so the carrier's unit-amplitude
     * shape is scaled by the envelope A + m(x). With A at 100 and m peaking at 50, the envelope
     * swings between 50 and 150. Non-primitive inputs show a dialog and return null.
     */
    public static Signal ampModulate(Signal carrier, Signal modulating)
    {
        try
        {

            if (!carrier.premitive || !modulating.premitive)
            {
                throw new NotPremitiveException("Modulation cannot be applied on non-premitive signals");
            } else
            {
                Signal modulated = new Signal();
                modulated.setPremitive(false);
                modulated.expression = "(" + carrier.amp + "+(" + modulating.expression + "))*((" + carrier.expression + ")/" + carrier.amp + ")";
                return modulated;
            }
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Multiplies the two expressions; with a unipolar square, the sine is gated to zero during the
     * square's low half.
     */
    public static Signal sampleSignal(Signal sqr, Signal sine)
    {
        Signal sig = new Signal();
        sig.setPremitive(false);
        sig.setExpression("(" + sqr.getExpression() + ")*(" + sine.getExpression() + ")");
        return sig;
    }

    /**
     * Combinators wrap operands in parentheses and concatenate text, so the result grows with each
     * nesting and captures the operands' expressions only as they are at call time.
     */
    public static Signal addSignal(Signal s1, Signal s2)
    {
        Signal s = new Signal();
        s.setPremitive(false);
        s.setExpression("(" + s1.getExpression() + "+" + s2.getExpression() + ")");
        return s;
    }

    public static Signal subSignal(Signal s1, Signal s2)
    {
        Signal s = new Signal();
        s.setPremitive(false);
        // The subtrahend gets its own parentheses so that a sum inside it is negated as a whole.
        s.setExpression("(" + s1.getExpression() + "-(" + s2.getExpression() + "))");
        return s;

    }

    public static Signal mulSignal(Signal s1, Signal s2)
    {
        Signal s = new Signal();
        s.setPremitive(false);
        s.setExpression("((" + s1.getExpression() + ")*(" + s2.getExpression() + "))");
        return s;
    }

    public static Signal derivate(Signal s)
    {
        Signal ss = new Signal();
        // Forward difference divided by its step derivativeConstant. replaceAll also rewrites any
        // x inside function names.
        ss.expression = ("(((" + (s.expression).replaceAll("x", "(x+" + Signal.derivativeConstant + ")") + ")-(" + s.expression + "))/" + Signal.derivativeConstant + ")");
        // Set after assigning the field directly, so the constructor's default sine is replaced
        // without a rebuild.
        ss.setPremitive(false);
        return ss;
    }

    /**
     * Scales the integrand by 0.00002, the same number as SignalPanel's default x step xs, and
     * sets the integral flag, which makes SignalPanel's paint skip the signal.
     */
    public static Signal integrate(Signal s)
    {
        Signal ss = new Signal();
        ss.setPremitive(false);
        ss.integral = true;
        ss.expression = "((" + s.expression + ")*" + 0.00002 + ")";
        return ss;
    }

    public String quantize()
    {
        return "";
    }

    /**
     * Every x in the expression is replaced by the argument's decimal text, and the result is
     * parsed anew on each call, with the compiled form stored in the shared static cal.
     */
    public String getInstAmp(double x)
    {
        try
        {
            cal = new ExpressionBuilder(this.expression.replaceAll("x", x + "")).build();

            double value = -cal.calculate();
            // False only for NaN, since NaN never equals itself. The value is negated, so callers
            // get minus the expression value.
            if (value == value)
            {
                return value + "";
            }
            else
            {
                return "NaN";
            }

        } catch (UnknownFunctionException ex)
        {
            // Unknown functions, parse errors and any other exception all end in the text NaN,
            // which callers compare against or parse back to Double.NaN.
            ex.printStackTrace();

        } catch (UnparsableExpressionException ex)
        {
            ex.printStackTrace();
            return "NaN";

        } catch (Exception e)
        {
            System.out.println("Passed");
        }
        return "NaN";

    }
}
