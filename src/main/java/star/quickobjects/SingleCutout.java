/*
 * Composite cutout feature that can report server-side errors to the user. showError takes the
 * Description entry from the given properties and passes it, wrapped in a UserException, to the
 * shared error manager.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoProperty;
import star.base.neo.UserException;
import star.locale.annotation.StarBean;

/**
 * Cutout through next part using single sheetbody.
 */
@StarBean(display = "Single Cutout",
          hint = "Cutout through next using single sheetbody")
public class SingleCutout extends QuickCompositeFeature
{
    public SingleCutout(ClientServerObjectKey key)
    {
        super(key);
    }

    public void showError(NeoProperty props) {
        String description = props.getString("Description");
        // This method does not throw the exception itself; it hands it to the error manager
        // singleton and returns.
        NeoErrorManager.getSingleton().notify(new UserException(description));
    }

    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";

        j = super.journalChild(child);

        return j;
    }
}
