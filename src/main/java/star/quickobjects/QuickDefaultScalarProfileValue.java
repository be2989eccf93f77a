/*
 * Scalar quantity whose number is held as the text definition of a user field function. Writes
 * store that text without journaling, and reads parse it back to a double.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournal;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.common.UserFieldFunction;

public class QuickDefaultScalarProfileValue extends ScalarPhysicalQuantity {

  public QuickDefaultScalarProfileValue(ClientServerObjectKey key) {
    super(key);
  }

  public UserFieldFunction getUserFieldFunction(){
    return (UserFieldFunction)getClientServerObject("UserFieldFunction");
  }
  
  public void setValueSilently(double value, Units units){
    // Converts from the given units first, so the stored definition holds the internal value.
    value = units.convertInput(value);
    setValueSilently(value);
}

  
  public void setValueSilently(double value){
    UserFieldFunction ff = getUserFieldFunction();
    
    // Journaling is switched off only if it was recording, and it is switched back on afterwards,
    // so this definition change is never journaled.
    boolean journaling = NeoJournal.getJournal(ff).isRecording();
    if(journaling){
     NeoJournal.getJournal(ff).setJournalEnable(false);
    }
    
    // For example, 2.5 becomes the definition "2.5", which getSIValue parses back to 2.5.
    ff.setDefinition((new Double(value)).toString());

    if(journaling){
      NeoJournal.getJournal(ff).setJournalEnable(journaling);
    } 
  }

  @Override
  public double getSIValue(){
    UserFieldFunction ff = getUserFieldFunction();
    String definition = ff.getDefinition();
    // Double.valueOf throws NumberFormatException if the definition is not a plain number.
    Double value = Double.valueOf(definition);
    return value.doubleValue();
  }
  
  public double getValue(){
    UserFieldFunction ff = getUserFieldFunction();
    String definition = ff.getDefinition();
    Double value = Double.valueOf(definition);
    Units units = getUnits();
    return units.convertOutput(value);
  }  
}
