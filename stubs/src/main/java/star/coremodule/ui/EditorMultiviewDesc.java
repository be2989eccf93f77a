// Stand-in for the host: the kind of multiview description of the part-editing view.
package star.coremodule.ui;

import org.netbeans.core.spi.multiview.MultiViewDescription;

public abstract class EditorMultiviewDesc implements MultiViewDescription
{
}
