/*
 * Abstract draggable task pane for editing a geometry object's parameters. It holds its owning
 * edit panel and can show a thumbnail with a zoom button that opens a non-modal dialog with the
 * larger image. CreateImagePanels builds these widgets only when the pane was constructed with
 * hasImagePanels true. SetImages swaps the images later and needs the labels and dialog that
 * CreateImagePanels creates. CloseOpenPanels hides the zoom dialog if it is showing.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.util.ImageUtilities;

import star.base.neo.NeoDialog;
import star.base.neo.NeoGui;
import star.meshing.ui.DNDTaskPane;

/**
 * This class provides a task pane for editing the parameters of a geomertry object.
 */
@SuppressWarnings("serial")
public abstract class QuickGeometryObjectEditPane extends DNDTaskPane {

  protected QuickGeometryObjectEditPanel _panel;

  private final NeoDialog _imageDialog = null;
  private NeoDialog _imageDialogDecorated = null;
  /**
   * The two-argument constructor leaves this false, so CreateImagePanels does nothing for such
   * panes.
   */
  private boolean _hasImagePanels = false;
  // Images
  private ImageIcon _thumbNail = null;
  private ImageIcon _mainImage = null;
  private JLabel _zoomedImageLabel  = null;
  private JLabel _mainImageLabel  = null;
  private JLabel _thumbNailLabel  = null;
  private ImageIcon _ZoomInIcon = null;

  public QuickGeometryObjectEditPane(QuickGeometryObjectEditPanel panel, String title) {
    _panel = panel;
    this.setTitle(title);
    _hasImagePanels = false;
  }
  public QuickGeometryObjectEditPane(QuickGeometryObjectEditPanel panel, String title, boolean hasImagePanels) {
    _panel = panel;
    this.setTitle(title);
    _hasImagePanels = hasImagePanels;
  }
  public QuickGeometryObjectEditPanel getPanel() {return _panel;}

  /**
   * Calls methods on _imageDialogDecorated and the labels, so CreateImagePanels must have
   * completed first. The dialog is sized to the image plus 40 pixels each way; for example, a
   * 300x200 image gives a 340x240 dialog.
   */
  public void SetImages(String thumbNail, String biggerImage){
      _thumbNail = ImageUtilities.loadImageIcon(thumbNail, true);
      _mainImage = ImageUtilities.loadImageIcon(biggerImage, true);
      
      _imageDialogDecorated.setSize(_mainImage.getIconWidth() + 40, _mainImage.getIconHeight() + 40);
      _thumbNailLabel.setIcon(_thumbNail);
      _mainImageLabel.setIcon(_mainImage);
      _zoomedImageLabel.setIcon(_mainImage);
  }
  
  /**
   * Both images must load. If either is null, the method logs the paths to the simulation output
   * and returns without adding anything to mainPanel.
   */
  public void CreateImagePanels(JPanel mainPanel, JPanel verticalPanel, String thumbNail, String biggerImage, String panelLabel){
      if (_hasImagePanels){
          _thumbNail = ImageUtilities.loadImageIcon(thumbNail, true);
          _mainImage = ImageUtilities.loadImageIcon(biggerImage, true);
          if (_thumbNail == null || _mainImage == null){
              getPanel().getSimulation().println("cannot find images=" + thumbNail + " and " + biggerImage);
              return;
          }
          JLabel imageLabel = new JLabel("", _thumbNail, SwingConstants.CENTER);
          _thumbNailLabel = imageLabel;
          _ZoomInIcon = ImageUtilities.loadImageIcon("star/electroniccooling/ui/icons/ZoomIn.png", true);
          // Make a new zoom in button
          final JButton zoomInButton = new JButton(_ZoomInIcon);
          zoomInButton.setPreferredSize(new Dimension(20, 32));
          // Add horizontal box, with an image and zoom in button          
          Box b1 = Box.createHorizontalBox();
          b1.add(Box.createGlue());
          b1.add(imageLabel);
          b1.add(zoomInButton);
          imageLabel.setAlignmentY(Component.TOP_ALIGNMENT);
          zoomInButton.setAlignmentY(Component.TOP_ALIGNMENT);
          b1.add(Box.createGlue());
          
          // Create groupLayout panel
          List<List<? extends Component>> components = new ArrayList<>();
          // One row: the caller's vertical panel on the left and the thumbnail box on the right;
          // column index 1 is passed as fixed.
          components.add(Arrays.asList(verticalPanel, b1));
          List<Integer> fixedColumns = new ArrayList<>();
          fixedColumns.add(1);
          mainPanel.add(NeoGui.createGroupLayoutPanel(components, 12, 0, fixedColumns));
          
          _mainImageLabel = new JLabel("", _mainImage, SwingConstants.CENTER);
          Box b2 = Box.createVerticalBox();
          b2.add(Box.createGlue());
          b2.add(_mainImageLabel);
          b2.add(Box.createGlue());
          
          // The dialog is created once and kept for later calls and for CloseOpenPanels.
          if (_imageDialogDecorated == null){
              _imageDialogDecorated = new NeoDialog(panelLabel, false, 0);
          }
          _zoomedImageLabel = new JLabel("", _mainImage, SwingConstants.CENTER);
          Box b3 = Box.createVerticalBox();
          b3.add(Box.createGlue());
          b3.add(_zoomedImageLabel);
          b3.add(Box.createGlue());
          _imageDialogDecorated.getContentPane().add(b3);
          _imageDialogDecorated.setResizable(false);
          // Closing only hides the dialog, so the zoom button can show it again.
          _imageDialogDecorated.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
          _imageDialogDecorated.setSize(_mainImage.getIconWidth() + 40, _mainImage.getIconHeight()  + 40);
          
          // Actionlister for image
          zoomInButton.addActionListener(new ActionListener(){
              @Override
              public void actionPerformed(ActionEvent event){
                  _imageDialogDecorated.setVisible(true);
                  // The dialog opens at the top-left screen position of the thumbnail box.
                  _imageDialogDecorated.setLocation(b1.getLocationOnScreen().x, b1.getLocationOnScreen().y);
              }
          });
          
      }
  }  
  
  public void CloseOpenPanels(){
      // The null check lets this run when image panels were never created.
      if (_imageDialogDecorated != null){
            if (_imageDialogDecorated.isVisible())
                _imageDialogDecorated.setVisible(false);
      }
  }
}
