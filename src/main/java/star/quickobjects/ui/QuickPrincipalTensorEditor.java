/*
 * Edits a principal tensor profile method through three child editors, one each for the XX, YY and
 * ZZ constant scalar quantities. The constructor builds those editors from the tensor's profiles
 * 0, 1 and 2. overrideChildCSO and setToDifferentValues route each component's quantity to its
 * editor. getTensor combines the child values with the method's X and Y axis vectors into a
 * QuickPrincipalTensor, which pushToServer hands to a setter. The editors exist only when the
 * constructor received a PrincipalTensorProfileMethod, and the other methods expect them to exist.
 */
package star.quickobjects.ui;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoJournal;
import star.common.ConstantScalarProfileMethod;
import star.common.ConstantVectorProfileMethod;
import star.common.DoubleWithUnits;
import star.common.PrincipalTensorProfileMethod;
import star.common.Profile;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarProfile;
import star.common.VectorPhysicalQuantity;
import star.common.VectorProfile;
import star.common.ui.SimulationProcessNodeManager;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPrincipalTensor;

public class QuickPrincipalTensorEditor extends QuickMultiComponentEditor
{
    /**
     * Labels for the three component editors, looked up once through Localizer when the class
     * loads.
     */
    @StarField("XX Component") private static final String XX_COMPONENT_LABEL = Localizer.getField("XX_COMPONENT_LABEL");
    @StarField("YY Component") private static final String YY_COMPONENT_LABEL = Localizer.getField("YY_COMPONENT_LABEL");
    @StarField("ZZ Component") private static final String ZZ_COMPONENT_LABEL = Localizer.getField("ZZ_COMPONENT_LABEL");

    /**
     * Child editors for profile indices 0, 1 and 2; they stay null when the constructor returns
     * early.
     */
    private QuickObjectCSOEditor _xxEditor;
    private QuickObjectCSOEditor _yyEditor;
    private QuickObjectCSOEditor _zzEditor;

    public QuickPrincipalTensorEditor(Collection<QuickObject> editedQuickObjects,
                                      ClientServerObject cso,
                                      QuickObjectCSOEditorBuilder builder)
    {
    super(editedQuickObjects, cso, null, builder);

        // Only principal tensor profile methods get component editors.
        if (!(cso instanceof PrincipalTensorProfileMethod)) { return; }

        PrincipalTensorProfileMethod tensor = (PrincipalTensorProfileMethod) cso;
        // Each component's profile is expected to hold a ConstantScalarProfileMethod, and the
        // quantity of that method is what the child editor edits.
        ScalarProfile xxProfile = tensor.getProfile(0);
        ConstantScalarProfileMethod xxcspm =
                (ConstantScalarProfileMethod) xxProfile.getMethod(ConstantScalarProfileMethod.class);
        ScalarPhysicalQuantity xx = xxcspm.getQuantity();

        ScalarProfile yyProfile = tensor.getProfile(1);
        ConstantScalarProfileMethod yycspm =
                (ConstantScalarProfileMethod) yyProfile.getMethod(ConstantScalarProfileMethod.class);
        ScalarPhysicalQuantity yy = yycspm.getQuantity();

        ScalarProfile zzProfile = tensor.getProfile(2);
        ConstantScalarProfileMethod zzcspm =
                (ConstantScalarProfileMethod) zzProfile.getMethod(ConstantScalarProfileMethod.class);
        ScalarPhysicalQuantity zz = zzcspm.getQuantity();

        SimulationProcessNodeManager.getSingleton().getSimulationNode(builder._sim);

        _xxEditor = _builder.createEditorComponents(editedQuickObjects, xx, this);
        _xxEditor.setLabelText(XX_COMPONENT_LABEL);

        _yyEditor = _builder.createEditorComponents(editedQuickObjects, yy, this);
        _yyEditor.setLabelText(YY_COMPONENT_LABEL);

        _zzEditor = _builder.createEditorComponents(editedQuickObjects, zz, this);
        _zzEditor.setLabelText(ZZ_COMPONENT_LABEL);

        // getTensor treats editor values 0, 1 and 2 as XX, YY and ZZ, the same order as this list.
        addEditors(Arrays.asList(_xxEditor, _yyEditor, _zzEditor));
    }

    @Override
    public void overrideChildCSO(ClientServerObject cso) {
        // Casting null is allowed, so a null cso passes through and the method does nothing.
        PrincipalTensorProfileMethod tensor = (PrincipalTensorProfileMethod) cso;

        if (tensor != null) {
            ScalarProfile xxProfile = tensor.getProfile(0);
            // Each component's current method must be a ConstantScalarProfileMethod for this cast
            // to succeed.
            ScalarPhysicalQuantity xx =
                    ((ConstantScalarProfileMethod) xxProfile.getMethod()).getQuantity();

            _xxEditor.overrideCSO(xx);

            ScalarProfile yyProfile = tensor.getProfile(1);
            ScalarPhysicalQuantity yy =
                    ((ConstantScalarProfileMethod) yyProfile.getMethod()).getQuantity();

            _yyEditor.overrideCSO(yy);

            ScalarProfile zzProfile = tensor.getProfile(2);
            ScalarPhysicalQuantity zz =
                    ((ConstantScalarProfileMethod) zzProfile.getMethod()).getQuantity();

            _zzEditor.overrideCSO(zz);
        }
    }

    @Override
    public void pushToServer(QOValueSetterBase setter) {
        QuickPrincipalTensor tensor = getTensor();
        // The tensor is built from the current child values and this editor's CSO, and the setter
        // then applies it to that CSO.
        setter.setValueOnObject(getCSO(), tensor);
    }

    @Override
    public void setToDifferentValues(Vector<ClientServerObject> allValues) {
        boolean checked = false;
        Vector<ClientServerObject> xxSPQs = new Vector<ClientServerObject>();
        Vector<ClientServerObject> yySPQs = new Vector<ClientServerObject>();
        Vector<ClientServerObject> zzSPQs = new Vector<ClientServerObject>();

        // Each entry is a Profile whose method is a principal tensor. Entries without a method are
        // skipped, so the three lists stay the same length and aligned by object. With three
        // objects where one has no method, each child editor gets two quantities.
        for (ClientServerObject cso : allValues) {
            PrincipalTensorProfileMethod ptpm = (PrincipalTensorProfileMethod) ((Profile) cso).getMethod();

            if (ptpm != null) {
                ScalarProfile xxProfile = ptpm.getProfile(0);
                ScalarProfile yyProfile = ptpm.getProfile(1);
                ScalarProfile zzProfile = ptpm.getProfile(2);

                xxSPQs.add(((ConstantScalarProfileMethod) xxProfile.getMethod()).getQuantity());

                yySPQs.add(((ConstantScalarProfileMethod) yyProfile.getMethod()).getQuantity());

                zzSPQs.add(((ConstantScalarProfileMethod) zzProfile.getMethod()).getQuantity());
            }
        }
        // Each child judges its own values, so one component can show a shared value while another
        // shows mixed values.
        _xxEditor.setToDifferentValues(xxSPQs);
        _yyEditor.setToDifferentValues(yySPQs);
        _zzEditor.setToDifferentValues(zzSPQs);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public QuickPrincipalTensor getTensor() {
        // Passing null makes getTensor use this editor's own CSO as the method.
        return getTensor(null);
    }

    public QuickPrincipalTensor getTensor(PrincipalTensorProfileMethod method) {
        QuickPrincipalTensor tensor = new QuickPrincipalTensor(getSimulation());

        // Suppress journal records while reading the client objects.
        boolean journaling = NeoJournal.getJournal(getCSO()).isRecording();
        // The earlier recording state is saved so it can be restored after the client reads below.
        if (journaling) { NeoJournal.getJournal(getCSO()).setJournalEnable(false); }

        if (method == null) {
            // With no method given, the edited CSO itself must be a PrincipalTensorProfileMethod.
            method = (PrincipalTensorProfileMethod) getCSO();
        }

        // The axes come from the X and Y axis profiles, each expected to hold a
        // ConstantVectorProfileMethod; no Z axis is read.
        VectorProfile prof = method.getXAxis();
        ConstantVectorProfileMethod vmeth = (ConstantVectorProfileMethod) prof.getMethod();
        VectorPhysicalQuantity xvpq = vmeth.getQuantity();

        prof = method.getYAxis();
        vmeth = (ConstantVectorProfileMethod) prof.getMethod();
        VectorPhysicalQuantity yvpq = vmeth.getQuantity();

        prof.getCoordinateSystem();

        // Recording is turned back on only if it was on before, right after the axis reads, so the
        // component reads below run with the journal in its original state.
        if (journaling) { NeoJournal.getJournal(getCSO()).setJournalEnable(journaling); }

        // The raw axis vectors are wrapped in DoubleVector here and set on the tensor after all
        // three components.
        DoubleVector xaxis = new DoubleVector(xvpq.getRawVector());

        DoubleVector yaxis = new DoubleVector(yvpq.getRawVector());

        Vector<Object> values = getEditorValues();

        /* If a component has a single value across the edited objects, that
         * value is used; otherwise the component's current definition is kept.
         */
        if (!_xxEditor.hasDifferentValues()) {
            // A DoubleWithUnits value gives the raw number and units directly; for example 5 in Pa
            // sets XX to 5 in Pa.
            if (values.get(0) instanceof DoubleWithUnits) {
                DoubleWithUnits dwu = (DoubleWithUnits) values.elementAt(0);
                tensor.setXComponent(dwu.getRawValue(), dwu.getUnits());
            }
            else {
                ScalarProfile xx = method.getProfile(0);
                ScalarPhysicalQuantity xxQ =
                    ((ConstantScalarProfileMethod) xx.getMethod()).getQuantity();

                // A String beginning with '$', such as "$p", is kept as text with the existing
                // quantity's units. Any other value falls back to the stored raw value.
                if ((values.get (0) instanceof String) &&
                    (((String) values.get (0)).charAt(0) == '$')) {
                    tensor.setXComponent ((String) values.get(0), xxQ.getUnits());
                }
                else {
                    tensor.setXComponent(xxQ.getRawValue(), xxQ.getUnits());
                }
            }
        }
        else {
            // When the edited objects disagree, the definition is first parsed as a number, so
            // "2.5" sets 2.5. A definition that is not a number throws and is stored as text
            // instead.
            ScalarProfile xx = method.getProfile(0);
            ScalarPhysicalQuantity xxQ =
                ((ConstantScalarProfileMethod) xx.getMethod()).getQuantity();
            try {
                double value = Double.valueOf(xxQ.getDefinition());
                tensor.setXComponent(value, xxQ.getUnits());
            }
            catch (Exception e) {
                tensor.setXComponent(xxQ.getDefinition(), xxQ.getUnits());
            }
        }

        // This follows the same three-way choice as XX, using value index 1, profile 1 and the YY
        // editor.
        if (!_yyEditor.hasDifferentValues()) {
            if (values.elementAt(1) instanceof DoubleWithUnits) {
                DoubleWithUnits dwu = (DoubleWithUnits) values.elementAt(1);
                tensor.setYComponent(dwu.getRawValue(), dwu.getUnits());
            }
            else {
                ScalarProfile yy = method.getProfile(1);
                ScalarPhysicalQuantity yyQ =
                    ((ConstantScalarProfileMethod) yy.getMethod()).getQuantity();

                if ((values.get (1) instanceof String) &&
                    (((String) values.get (1)).charAt(0) == '$')) {
                    tensor.setYComponent ((String) values.get(1), yyQ.getUnits());
                }
                else {
                    tensor.setYComponent(yyQ.getRawValue(), yyQ.getUnits());
                }
            }
        }
        else {
            ScalarProfile yy = method.getProfile(1);
            ScalarPhysicalQuantity yyQ =
                ((ConstantScalarProfileMethod) yy.getMethod()).getQuantity();
            try {
                double value = Double.valueOf(yyQ.getDefinition());
                tensor.setYComponent(value, yyQ.getUnits());
            }
            catch (Exception e) {
                tensor.setYComponent(yyQ.getDefinition(), yyQ.getUnits());
            }
        }

        // This follows the same three-way choice as XX, using value index 2, profile 2 and the ZZ
        // editor.
        if (!_zzEditor.hasDifferentValues()) {
            if (values.elementAt(2) instanceof DoubleWithUnits) {
                DoubleWithUnits dwu = (DoubleWithUnits) values.elementAt(2);
                tensor.setZComponent(dwu.getRawValue(), dwu.getUnits());
            }
            else {
                ScalarProfile zz = method.getProfile(2);
                ScalarPhysicalQuantity zzQ =
                    ((ConstantScalarProfileMethod) zz.getMethod()).getQuantity();

                if ((values.get (2) instanceof String) &&
                    (((String) values.get (2)).charAt(0) == '$')) {
                    tensor.setZComponent ((String) values.get(2), zzQ.getUnits());
                }
                else {
                    tensor.setZComponent(zzQ.getRawValue(), zzQ.getUnits());
                }
            }
        }
        else {
            ScalarProfile zz = method.getProfile(2);
            ScalarPhysicalQuantity zzQ =
                ((ConstantScalarProfileMethod) zz.getMethod()).getQuantity();
            try {
                double value = Double.valueOf(zzQ.getDefinition());
                tensor.setZComponent(value, zzQ.getUnits());
            }
            catch (Exception e) {
                tensor.setZComponent(zzQ.getDefinition(), zzQ.getUnits());
            }
        }
        // Both axes come from the method chosen at the start, not from any editor value.
        tensor.setXAxis(xaxis);
        tensor.setYAxis(yaxis);
        return tensor;
    }


    @Override
    public boolean hasDifferentValues(boolean allEditors) {
        // When allEditors is true, this asks whether every component differs; when false, whether
        // any does. If only YY differs, the answers are false and true.
        if (allEditors) {
            return _xxEditor.hasDifferentValues() == true &&
                   _yyEditor.hasDifferentValues() == true &&
                   _zzEditor.hasDifferentValues() == true;
        }
        return _xxEditor.hasDifferentValues() == true ||
               _yyEditor.hasDifferentValues() == true ||
               _zzEditor.hasDifferentValues() == true;
    }
}
