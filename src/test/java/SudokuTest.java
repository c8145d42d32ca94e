import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

public class SudokuTest {

  private static final int TOP = 22;  // Canvas beginnt unter der Statuszeile des Bildschirms

  private final NoUiDisplayComponent display = new NoUiDisplayComponent();
  private SudokuCanvas canvas;

  // Startet das MIDlet Sudoku wie MicroEmulator, ohne Fenster
  @Before
  public void startMIDlet() {
    EmulatorContext context = new EmulatorContext() {
      InputMethod inputMethod = new J2SEInputMethod();
      DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
      FontManager fontManager = new J2SEFontManager();
      public org.microemu.DisplayComponent getDisplayComponent() { return display; }
      public InputMethod getDeviceInputMethod() { return inputMethod; }
      public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
      public FontManager getDeviceFontManager() { return fontManager; }
      public InputStream getResourceAsStream(String name) {
        return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
      }
      public boolean platformRequest(String url) { return false; }
    };
    Common common = new Common(context);
    common.initParams(new ArrayList(Arrays.asList("--usesystemclassloader", "Sudoku")),
        new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
    common.initMIDlet(true);
    while ((canvas = (SudokuCanvas) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent()) == null) Thread.yield();
    canvas.repaint();  // erstes Bild, pixel() wartet darauf
  }

  // Farbe eines Bildpunkts des Canvas, wie der Bildschirm ihn zeigt
  private int pixel(int x, int y) {
    canvas.serviceRepaints();
    int[] rgb = new int[1];
    display.getDisplayImage().getRGB(rgb, 0, 1, x, y + TOP, 1, 1);
    return rgb[0] & 0xffffff;
  }

  @Test
  public void startShowsMenuWithPointer() {
    assertEquals(0xe6e6fa, pixel(50, 30));   // start.png
    assertEquals(0x000080, pixel(40, 48));   // Zeiger auf "leicht"
    assertEquals(0xe6e6fa, pixel(40, 64));   // dort kein Zeiger
  }

  // Jedes gespeicherte Rätsel, wie das Spiel es liest (Vorgaben Wert/10), ist ein volles Sudoku
  @Test
  public void everyStoredPuzzleIsAFullSudoku() throws Exception {
    Field field = SudokuCanvas.class.getDeclaredField("puzzles");
    field.setAccessible(true);
    int[][] puzzles = (int[][]) field.get(canvas);
    assertEquals(6 * 9, puzzles.length);
    for (int offset = 0; offset < puzzles.length; offset += 9) {
      for (int i = 0; i < 9; i++) {
        int row = 0, col = 0, box = 0;  // Ziffern als Bits
        for (int j = 0; j < 9; j++) {
          row |= 1 << digit(puzzles[offset + i][j]);
          col |= 1 << digit(puzzles[offset + j][i]);
          box |= 1 << digit(puzzles[offset + i / 3 * 3 + j / 3][i % 3 * 3 + j % 3]);
        }
        assertEquals("Rätsel " + offset / 9 + ", Zeile, Spalte und Kasten " + i, 0x3fe, row & col & box);
      }
    }
  }

  private static int digit(int value) {
    return value > 9 ? value / 10 : value;
  }
}
