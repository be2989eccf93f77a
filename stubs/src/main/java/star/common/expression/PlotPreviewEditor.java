// Stand-in for the host: an editor that previews an expression's plot (only its name is used).
package star.common.expression;

public class PlotPreviewEditor
{
}
