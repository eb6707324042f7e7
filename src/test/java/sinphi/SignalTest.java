/*
 * Checks Signal through the text its expressions evaluate to. Each value is read through
 * getInstAmp, which returns the expression's value negated as a string, so every expected number
 * carries a minus sign. The tests cover the built-in sine and square forms, custom expressions,
 * NaN results and the static combinators.
 */
package sinphi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.awt.HeadlessException;

import org.junit.Test;

public class SignalTest
{
    /** getInstAmp gives minus the expression's value, as text. */
    private static double at(Signal s, double x)
    {
        // Double.parseDouble also accepts "NaN", so failed evaluations come back as NaN here
        // rather than throwing.
        return Double.parseDouble(s.getInstAmp(x));
    }

    @Test
    public void defaultSignalIsSineAndInstAmpIsItsNegative()
    {
        Signal s = new Signal();
        // The defaults are amplitude 100, frequency 1000 and phase 0, so at x = 0.001 the sine's
        // argument is exactly 1 radian.
        assertEquals("100.0*(sin((x*1000.0+0.0)))", s.getExpression());
        assertEquals(-100 * Math.sin(1), at(s, 0.001), 1e-9);
    }

    @Test
    public void squareWaveBipolarAndUnipolar()
    {
        // sin(1000x) is positive at x = 0.001 and negative at x = 0.004.
        Signal s = new Signal(Signal.SQR, true);
        // The bipolar square has levels of ±50, following the sign of sin(1000x).
        assertEquals(-50, at(s, 0.001), 1e-9);
        assertEquals(50, at(s, 0.004), 1e-9);
        s.typex = "Unipolar";
        // updateExpression rebuilds the text from the new typex before evaluation.
        s.updateExpression();
        // Unipolar lifts both levels by 50, giving 100 and 0.
        assertEquals(-100, at(s, 0.001), 1e-9);
        assertEquals(0, at(s, 0.004), 1e-9);
    }

    @Test
    public void customExpressionIsKeptBySettersAndMathCannotBePremitive()
    {
        Signal s = new Signal(Signal.MATH, false);
        s.setExpression("x*x+1");
        s.setAmp(5);
        s.setType(Signal.SQR);
        assertEquals("x*x+1", s.getExpression());
        // At x = 2 the custom expression gives 2*2+1 = 5, so setAmp and setType left it in place.
        assertEquals(-5, at(s, 2), 1e-9);
        // The assertion expects HeadlessException, so it holds only when the tests run without a
        // display.
        assertThrows(HeadlessException.class, () -> new Signal(Signal.MATH, true));
    }

    @Test
    public void derivativeIsTheSlope()
    {
        // d/dx 100*sin(1000x) = 100000*cos(1000x)
        assertEquals(-100000 * Math.cos(1), at(Signal.derivate(new Signal()), 0.001), 1);
    }

    @Test
    public void getInstAmpGivesNaNForZeroOverZeroAndUnparsable()
    {
        Signal s = new Signal();
        s.setExpression("sin(x)/abs(sin(x))");
        // At x = 0 the expression is 0/0. Both this and the unknown function foo come back as the
        // text "NaN" rather than an exception.
        assertEquals("NaN", s.getInstAmp(0));
        s.setExpression("foo(x)");
        assertEquals("NaN", s.getInstAmp(1));
    }

    @Test
    public void ampModulateScalesCarrierByAmpPlusModulating()
    {
        Signal carrier = new Signal();
        Signal modulating = new Signal();
        modulating.setAmp(20);
        modulating.setFreq(200);
        double c = 100 * Math.sin(1), m = 20 * Math.sin(0.2);
        // Here c ≈ 84.15 and m ≈ 3.97, so the expected value is -(103.97 × 84.15 / 100) ≈ -87.49.
        assertEquals(-(100 + m) * c / 100, at(Signal.ampModulate(carrier, modulating), 0.001), 1e-9);

        Signal custom = new Signal();
        custom.setExpression("x");
        assertNull(Signal.ampModulate(carrier, custom));
        assertNull(Signal.ampModulate(custom, carrier));
    }

    @Test
    public void sumDifferenceProductAndSample()
    {
        Signal sine = new Signal();
        Signal sqr = new Signal(Signal.SQR, true);
        double a = 100 * Math.sin(1), b = 50;
        assertEquals(-(a + b), at(Signal.addSignal(sine, sqr), 0.001), 1e-9);
        assertEquals(-(a - b), at(Signal.subSignal(sine, sqr), 0.001), 1e-9);
        assertEquals(-(a * b), at(Signal.mulSignal(sine, sqr), 0.001), 1e-9);
        // sampleSignal evaluates as the plain product of the two signals.
        assertEquals(-(b * a), at(Signal.sampleSignal(sqr, sine), 0.001), 1e-9);
        // A unipolar square ends in "+50.0", so it must be bracketed; at x = 0.004 it is 0.
        sqr.typex = "Unipolar";
        sqr.updateExpression();
        double c = 100 * Math.sin(4);
        // sin(4) is negative, so the unipolar square is 0 there and the difference is just the
        // sine.
        assertEquals(-c, at(Signal.subSignal(sine, sqr), 0.004), 1e-9);
        assertEquals(0, at(Signal.mulSignal(sine, sqr), 0.004), 1e-9);
        assertEquals(0, at(Signal.integrate(sqr), 0.004), 1e-9);
    }
}
