// Stand-in for the host: the kind of multiview description of the product view that calls the module.
package star.coremodule.ui;

import org.netbeans.core.spi.multiview.MultiViewDescription;

public abstract class ElectronicsCoolingMultiviewDesc implements MultiViewDescription
{
}
