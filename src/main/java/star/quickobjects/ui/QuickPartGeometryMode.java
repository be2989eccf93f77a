/*
 * Edit mode that assembles the geometry editing view: getPanes collects the geometry, positioning
 * and physics panes in that order, enter adds them to the edit panel, and leave removes them.
 * Geometry and physics panels are fetched from the edit panel on the first getPanes call and
 * cached for leave. The geometry pane is left out in instance mode, positioning appears only for a
 * QuickPartInstance with a placement pane, and physics appears when hasPhysicsPane allows it.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickPartInstance;

/**
 * Edit mode for defining QuickPart geometry. <br>
 *
 */
public class QuickPartGeometryMode extends QuickPartEditMode 
{
  @StarField("Define Geometry ")
  public static final String DEFINE_GEOMETRY = Localizer.getField("DEFINE_GEOMETRY"); 

  private QuickGeometryObjectGeometryPanel _geometryPanel = null;
  private QuickPartPhysicsPanel _physicsPanel = null;

  /**
   * Maps the persistence key returned by QuickPartGeometryPanel.getPersistenceKey to default
   * position 0.
   */
  private static final HashMap<String,Integer> DEFAULT_PANE_POS_MAP = new HashMap<String,Integer>();

  static
  {
    DEFAULT_PANE_POS_MAP.put("QuickPartGeometryPanel", 0);
  }

  public QuickPartGeometryMode(QuickPartEditPanel panel)
  {
    super(panel);
  }

  public String getName()
  {
    return DEFINE_GEOMETRY;
  }

  public void enter()
  {
    // getPanes() returns panes in the order geometry, positioning, physics, with each pane
    // present only when it applies. They are added in that order.
    for (QuickGeometryObjectEditPane pane : getPanes())
    {
      getPanel().add((Component)pane);
    }
  }

  public void leave()
  {
    // Relies on getPanes having cached the geometry and physics panels during enter.
    getPanel().remove(_geometryPanel);

    if ( ( getPanel().getQuickPartWithDefinition() != null ) && 
         ( getPanel().getQuickPartWithDefinition() instanceof QuickPartInstance ) )
    {
      // Mirrors the instance check in getPanes, so the positioning pane is only removed where it
      // could have been added.
      getPanel().remove(getPanel().getPositioningPanel());
    }

    getPanel().remove(_physicsPanel);
  }

  public Map<String,Integer> getPaneDefaultPositionMap()
  {
    return DEFAULT_PANE_POS_MAP;
  }

  public Vector<QuickGeometryObjectEditPane> getPanes()
  {
    Vector<QuickGeometryObjectEditPane> panes  = new Vector<QuickGeometryObjectEditPane>();

    if (_geometryPanel == null)
    {
      _geometryPanel = getPanel().getGeometryPanel();
    }

    if (!getPanel().isInstanceMode())
    {
      panes.add(_geometryPanel);
    }

    if ( ( getPanel().getQuickPartWithDefinition() != null )&&
         ( getPanel().getQuickPartWithDefinition() instanceof QuickPartInstance ) && 
         getPanel().hasPlacementPane())
    {
      panes.add( getPanel().getPositioningPanel() );
    }

    if (getPanel().hasPhysicsPane())
    {

      if (_physicsPanel == null)
      {
        _physicsPanel = getPanel().getPhysicsPanel();
      }

      panes.add(_physicsPanel);

    }

    return panes;
  }
}
