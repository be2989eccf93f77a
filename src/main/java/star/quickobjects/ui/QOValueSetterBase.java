/*
 * Supplies the fallback for the value and condition setters used by the quick-object editors. Each
 * setter here throws a NeoException whose message names the class of the target, so a subclass
 * overrides only the kinds of value it supports and any other call fails with an error instead of
 * being ignored. Callers pick an overload by the kind of value they hold: number with units,
 * definition string, enum, index, polynomial, tensor, table, field function or another object.
 * Subclasses call getTargetClass to turn the edited server object into the class they pass on with
 * the new value.
 */
package star.quickobjects.ui;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.common.ByPartParameterMethod;
import star.common.ByPartProfileMethod;
import star.common.ConditionType;
import star.common.CoordinateSystem;
import star.common.Dimensions;
import star.common.EnumeratedOption;
import star.common.ParameterLeafHolder;
import star.common.ParameterLeafManager;
import star.common.PhysicsParameter;
import star.common.Profile;
import star.common.ProfileManager;
import star.common.ProfileMethod;
import star.common.ProxyProfile;
import star.common.Table;
import star.common.Units;
import star.quickobjects.QuickObjectPolynomial;
import star.quickobjects.QuickPrincipalTensor;

public abstract class QOValueSetterBase {

    // Resolves the class that owns the value, walking up through proxy profiles and by-part parameter leaves.
    protected Class getTargetClass(ClientServerObject cso) {
        // A profile method reports the class of its profile. When that profile is a ProxyProfile,
        // the chain ProxyProfile, ProfileManager, ByPartProfileMethod, Profile is climbed, so the
        // class of the outer profile is returned. The casts assume exactly this nesting; any other
        // parent type raises ClassCastException.
        if (cso instanceof ProfileMethod) {
            Profile prof = ((ProfileMethod) cso).getProfile();
            if (prof instanceof ProxyProfile) {
                ProfileManager profMan = (ProfileManager) ((ProxyProfile) prof).getParent();
                ByPartProfileMethod bppm = (ByPartProfileMethod) profMan.getParent();
                Profile parentProf = (Profile) bppm.getParent();
                return parentProf.getClass();
            } else {
                return prof.getClass();
            }
        }

        // Checked only after the profile-method case: a value whose direct parent is a
        // PhysicsParameter is keyed by that parameter's class.
        if (cso.getParent() instanceof PhysicsParameter) {
            return cso.getParent().getClass();
        }

        // A by-part leaf sits under ParameterLeafHolder, ParameterLeafManager and
        // ByPartParameterMethod, and the owner of that method gives the class. If any link
        // differs, control falls through to return the object's own class, and because of the else
        // the ProxyProfile test below is not reached.
        if (cso.getParent() instanceof ParameterLeafHolder) {
            ParameterLeafHolder holder = (ParameterLeafHolder) cso.getParent();
            if (holder.getParent() instanceof ParameterLeafManager) {
                ParameterLeafManager leafMan = (ParameterLeafManager) holder.getParent();
                if (leafMan.getParent() instanceof ByPartParameterMethod) {
                    ByPartParameterMethod bppm = (ByPartParameterMethod) leafMan.getParent();
                    return bppm.getParent().getClass();
                }
            }
        } else if (cso instanceof ProxyProfile) {
            ProfileManager profMan = (ProfileManager) ((ProxyProfile) cso).getParent();
            ByPartProfileMethod bppm = (ByPartProfileMethod) profMan.getParent();
            Profile parentProf = (Profile) bppm.getParent();
            return parentProf.getClass();

        }
        // Used when no pattern matched; for example, a value with an ordinary parent yields its
        // own class.
        return cso.getClass();
    }

    /**
     * Takes a class instead of an object instance; the default throws and names that class.
     */
    public void setValueOnObject( Class clazz, double value, Units units ) {
        throw new NeoException( this.getClass().getName() + " called unknown value setter for object = " + clazz.getName() );
    }

    public void setValueOnObject(ClientServerObject cso, double value, Units units) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueDefinitionOnObject( Class clazz, String def ) {
        throw new NeoException( clazz.getName() + " called unknown value setter for object=" + clazz.getName() );
    }


    public void setValueDefinitionOnObject(ClientServerObject cso, String def) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueOnObject (ClientServerObject cso, String def) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueOnObject(ClientServerObject cso, QuickObjectPolynomial poly) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    /**
     * Table-driven value: the table plus the names and units of its two active columns, X and P.
     */
    public void setValueOnObject(ClientServerObject cso, Table activeTable, String activeTableX,
                                 String activeTableP, Units activeUnitsX, Units activeUnitsP) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueOnObject(ClientServerObject cso, QuickPrincipalTensor poly) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueOnObject(ClientServerObject cso, Enum selected) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }
    /**
     * Enum choice scoped to one EnumeratedOption of the object. The error text names both classes,
     * so an unhandled pairing can be told apart.
     */
    public void setValueOnObject(ClientServerObject cso, EnumeratedOption enumOption, Enum selected) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for CSO = "
                +cso.getClass().getName() +" and EnumeratedOption = "+enumOption.getClass().getName());
    }

    public void setValueOnObject(ClientServerObject cso, int selected) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueOnObject(ClientServerObject cso, ClientServerObject valueToSet) {
        throw new NeoException( this.getClass().getName() + " called unknown value setter for object="
                        + cso.getClass().getName() );
    }

    /**
     * Sets the object's condition type, such as a boundary or interface type, rather than a value.
     * The default message names the ConditionType's class.
     */
    public void setObjectConditionType( ConditionType type ) {
        throw new NeoException( this.getClass().getName() + " called unknown value setter for object="
                        + type.getClass().getName() );
    }

    public void setValueOnObject(ClientServerObject cso, Table activeTable) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    /**
     * Takes a table with a definition string, X and Y column names and units, an int option and
     * the X dimensions. The next overload adds a setTable flag before the definition.
     */
    public void setValueOnObject(ClientServerObject cso, Table table, String definition, String xColumnName, String yColumnName, Units xColumnUnits, Units yColumnUnits, int option, Dimensions xDimensions) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueOnObject(ClientServerObject cso, Table table, boolean setTable, String definition, String xColumnName, String yColumnName, Units xColumnUnits, Units yColumnUnits, int option, Dimensions xDimensions) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    /**
     * Takes a table plus one data column read in the given coordinate system. A variant with a
     * setTable flag follows.
     */
    public void setValueOnObject(ClientServerObject cso, Table table, String dataColumnName, CoordinateSystem coordinateSystem) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueOnObject(ClientServerObject cso, Table table, boolean setTable, String dataColumnName, CoordinateSystem coordinateSystem) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    /**
     * Field-function forms: one takes an imported file table, the other a plain double.
     */
    public void setValueFieldFunctionOnObject(ClientServerObject cso, Table importedFileTable) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }

    public void setValueFieldFunctionOnObject(ClientServerObject cso, double numericDbl) {
        throw new NeoException(this.getClass().getName() + " called unknown value setter for object="
                + cso.getClass().getName());
    }
}
