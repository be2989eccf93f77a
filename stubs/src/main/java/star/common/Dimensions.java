// Stand-in for the host: the exponents of the named physical dimensions of a quantity.
package star.common;

import java.util.Arrays;

import star.base.neo.IntVector;

/**
 * One exponent per named dimension. Two dimensions are equal when every exponent is equal; a
 * dimension with all exponents zero is dimensionless.
 */
public class Dimensions
{
  static final String[] NAMES = {"Mass", "Length", "Time", "Temperature", "Angle", "Energy",
    "TemperatureDifference", "Power", "Volume", "Velocity", "Pressure", "Stress", "Force",
    "AngularVelocity"};

  private static final int MASS = 0;
  private static final int LENGTH = 1;
  private static final int TIME = 2;
  private static final int TEMPERATURE = 3;
  private static final int ANGLE = 4;
  private static final int ENERGY = 5;
  private static final int TEMPERATURE_DIFFERENCE = 6;
  private static final int POWER = 7;
  private static final int VOLUME = 8;
  private static final int VELOCITY = 9;
  private static final int PRESSURE = 10;
  private static final int STRESS = 11;
  private static final int FORCE = 12;
  private static final int ANGULAR_VELOCITY = 13;

  private final int[] _exponents = new int[NAMES.length];

  public Dimensions()
  {
  }

  /** The exponents in the order of NAMES, as the server sends them. */
  Dimensions(IntVector exponents)
  {
    // Copies at most NAMES.length exponents: a shorter vector leaves the rest zero, and extra
    // entries are dropped.
    for (int i = 0; i < exponents.size() && i < _exponents.length; i++)
    {
      _exponents[i] = exponents.get(i);
    }
  }

  IntVector toIntVector()
  {
    return new IntVector(_exponents);
  }

  /** The exponents as a vector, in the order Mass, Length, Time, Temperature, Angle, Energy,
   * TemperatureDifference, Power, Volume, Velocity, Pressure, Stress, Force, AngularVelocity. */
  public IntVector getDimensions()
  {
    return toIntVector();
  }

  public boolean isDimensionless()
  {
    for (int e : _exponents)
    {
      if (e != 0)
      {
        return false;
      }
    }
    return true;
  }

  public int getMass()
  {
    return _exponents[MASS];
  }

  public void setMass(int exponent)
  {
    _exponents[MASS] = exponent;
  }

  public int getLength()
  {
    return _exponents[LENGTH];
  }

  public void setLength(int exponent)
  {
    _exponents[LENGTH] = exponent;
  }

  public int getTime()
  {
    return _exponents[TIME];
  }

  public void setTime(int exponent)
  {
    _exponents[TIME] = exponent;
  }

  public int getTemperature()
  {
    return _exponents[TEMPERATURE];
  }

  public void setTemperature(int exponent)
  {
    _exponents[TEMPERATURE] = exponent;
  }

  public int getAngle()
  {
    return _exponents[ANGLE];
  }

  public void setAngle(int exponent)
  {
    _exponents[ANGLE] = exponent;
  }

  public int getEnergy()
  {
    return _exponents[ENERGY];
  }

  public void setEnergy(int exponent)
  {
    _exponents[ENERGY] = exponent;
  }

  public int getTemperatureDifference()
  {
    return _exponents[TEMPERATURE_DIFFERENCE];
  }

  public void setTemperatureDifference(int exponent)
  {
    _exponents[TEMPERATURE_DIFFERENCE] = exponent;
  }

  public int getPower()
  {
    return _exponents[POWER];
  }

  public void setPower(int exponent)
  {
    _exponents[POWER] = exponent;
  }

  public int getVolume()
  {
    return _exponents[VOLUME];
  }

  public void setVolume(int exponent)
  {
    _exponents[VOLUME] = exponent;
  }

  public int getVelocity()
  {
    return _exponents[VELOCITY];
  }

  public void setVelocity(int exponent)
  {
    _exponents[VELOCITY] = exponent;
  }

  public int getPressure()
  {
    return _exponents[PRESSURE];
  }

  public void setPressure(int exponent)
  {
    _exponents[PRESSURE] = exponent;
  }

  public int getStress()
  {
    return _exponents[STRESS];
  }

  public int getForce()
  {
    return _exponents[FORCE];
  }

  public void setForce(int exponent)
  {
    _exponents[FORCE] = exponent;
  }

  public int getAngularVelocity()
  {
    return _exponents[ANGULAR_VELOCITY];
  }

  public void setAngularVelocity(int exponent)
  {
    _exponents[ANGULAR_VELOCITY] = exponent;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Dimensions && Arrays.equals(_exponents, ((Dimensions) o)._exponents);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(_exponents);
  }

  /** The non-zero exponents, e.g. "Mass Volume^-1"; "Dimensionless" when there are none. */
  @Override
  public String toString()
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < _exponents.length; i++)
    {
      if (_exponents[i] != 0)
      {
        if (s.length() > 0)
        {
          s.append(' ');
        }
        s.append(NAMES[i]);
        // An exponent of 1 prints bare, so Mass 1 and Volume -1 give "Mass Volume^-1".
        if (_exponents[i] != 1)
        {
          s.append('^').append(_exponents[i]);
        }
      }
    }
    return s.length() == 0 ? "Dimensionless" : s.toString();
  }
}
