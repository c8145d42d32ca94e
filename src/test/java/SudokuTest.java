import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

public class SudokuTest {

  private static final int TOP = 22;  // Canvas beginnt unter der Statuszeile des Bildschirms

  // Ein Bildschirm ohne Fenster für alle Tests: das Gerät behält den ersten Kontext
  private static final NoUiDisplayComponent display = new NoUiDisplayComponent();
  private static final EmulatorContext context = new EmulatorContext() {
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

  private SudokuCanvas canvas;

  // Startet das MIDlet Sudoku wie MicroEmulator
  @Before
  public void startMIDlet() throws Exception {
    Common common = new Common(context);
    common.initParams(new ArrayList(Arrays.asList("--usesystemclassloader", "Sudoku")),
        new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
    common.initMIDlet(true);
    // Beim Beenden des vorigen MIDlets zeigt der Emulator seinen Launcher: dessen Bild abwarten
    DisplayAccess launcher = MIDletBridge.getMIDletAccess(common.getLauncher()).getDisplayAccess();
    // On the first start there is no launcher display yet.
    if (launcher != null) {
      awaitQueue(launcher.getDisplay());
      launcher.serviceRepaints();
    }
    while ((canvas = (SudokuCanvas) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent()) == null) Thread.yield();
    canvas.repaint();  // erstes Bild abwarten, bevor Tasten oder ein neuer Start kommen
    canvas.serviceRepaints();
  }

  // Wartet, bis der Bildschirm alle bisherigen Ereignisse abgearbeitet hat
  private static void awaitQueue(Display screen) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    screen.callSerially(done::countDown);
    done.await();
  }

  // Farbe eines Bildpunkts des Canvas, wie der Bildschirm ihn zeigt
  private int pixel(int x, int y) {
    canvas.serviceRepaints();
    int[] rgb = new int[1];
    display.getDisplayImage().getRGB(rgb, 0, 1, x, y + TOP, 1, 1);
    // The mask drops the alpha byte so colors compare as 0xRRGGBB.
    return rgb[0] & 0xffffff;
  }

  // Tasten wie der Nutzer: nach jeder Taste das neue Bild abwarten
  private void press(int... keys) {
    for (int key : keys) {
      canvas.keyPressed(key);
      canvas.serviceRepaints();
    }
  }

  private Field field(String name) throws Exception {
    Field field = SudokuCanvas.class.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  private int[][] grid(String name) throws Exception {
    // Field.get returns the array itself, so later changes by the canvas show up here while the
    // field is not reassigned.
    return (int[][]) field(name).get(canvas);
  }

  // Farbe im Feld (Zeile, Spalte) des Spielfelds, links oben im Feld
  private int cell(int row, int col) {
    // Cells are 14 px apart, starting at x 21, y 1; this reads 3 px inside the top-left corner.
    return pixel(24 + 14 * col, 4 + 14 * row);
  }

  // Steht die Farbe irgendwo im Inneren des Felds (Zeile, Spalte)?
  private boolean cellShows(int row, int col, int color) {
    // Only the interior, 3 to 13 px in, so the grid lines are not counted.
    for (int y = 3; y < 14; y++)
      for (int x = 3; x < 14; x++)
        if (pixel(21 + 14 * col + x, 1 + 14 * row + y) == color) return true;
    return false;
  }

  @Test
  public void startShowsMenuWithPointer() {
    assertEquals(0xe6e6fa, pixel(50, 30));   // start.png
    assertEquals(0x000080, pixel(40, 48));   // Zeiger auf "leicht"
    assertEquals(0xe6e6fa, pixel(40, 64));   // dort kein Zeiger
  }

  // Menü: runter und hoch bewegen den Zeiger mit Umlauf; Auswahl, Löschen, links oder rechts starten
  @Test
  public void menuPointerWrapsAndKeysStartGame() throws Exception {
    // Pointer tops for "leicht" and the two entries below. The third down press wraps back to 45,
    // and the up presses go 77 then 61.
    int[] downs = {61, 77, 45}, ups = {77, 61};
    for (int y : downs) {
      press(-2);
      assertEquals(0x000080, pixel(40, y + 3));
    }
    for (int y : ups) {
      press(-1);
      assertEquals(0x000080, pixel(40, y + 3));
      assertEquals(0xe6e6fa, pixel(40, 48));
    }
    // Each key gets a fresh start because the first press leaves the menu.
    for (int key : new int[] {-5, -8, -3, -4}) {
      startMIDlet();
      press(key);
      assertEquals(0x000000, pixel(21, 60));  // linke Linie des Spielfelds
    }
  }

  // Neues Spiel: jede Stufe lädt eines ihrer zwei Rätsel, Vorgaben grau, Cursor links oben
  @Test
  public void newGameLoadsPuzzleOfLevel() throws Exception {
    int[][] puzzles = grid("puzzles");
    for (int level = 0; level < 3; level++) {
      startMIDlet();
      for (int i = 0; i < level; i++) press(-2);
      press(-5);
      int[][] puzzle = grid("puzzle");
      // Each level owns 18 rows, two puzzles of 9 rows; the first row tells which one was loaded.
      int first = Arrays.equals(puzzle[0], puzzles[18 * level]) ? 18 * level : 18 * level + 9;
      for (int row = 0; row < 9; row++) {
        assertArrayEquals("Stufe " + level, puzzles[first + row], puzzle[row]);
        for (int col = 0; col < 9; col++)
          if (row + col > 0) assertEquals(puzzle[row][col] > 9 ? 0xdcdcdc : 0xffffff, cell(row, col));
      }
      // The cursor color hides the cell color at (0, 0), so the loop above skips it.
      assertEquals(0x969696, cell(0, 0));
    }
  }

  // Cursor: jeder Pfeil ein Feld weiter, am Rand auf die andere Seite
  @Test
  public void cursorMovesAndWraps() {
    press(-5);
    // Each entry is key, expected row and expected column, starting at (0, 0). The first three
    // each wrap across an edge.
    int[][] moves = {{-3, 0, 8}, {-4, 0, 0}, {-1, 8, 0}, {-2, 0, 0}, {-4, 0, 1}, {-2, 1, 1}, {-3, 1, 0}, {-1, 0, 0}};
    for (int[] move : moves) {
      press(move[0]);
      assertEquals(0x969696, cell(move[1], move[2]));
    }
  }

  // Cursor mit runter und rechts auf (Zeile, Spalte)
  private void moveTo(int row, int col) throws Exception {
    // Adding 9 before % keeps the count non-negative, since the cursor only moves down and right
    // and wraps. For example, from row 7 to row 2 is (2 - 7 + 9) % 9 = 4 presses.
    for (int i = (row - field("cursorRow").getInt(canvas) + 9) % 9; i > 0; i--) press(-2);
    for (int i = (col - field("cursorCol").getInt(canvas) + 9) % 9; i > 0; i--) press(-4);
  }

  private int solution(int row, int col) throws Exception {
    return digit(grid("puzzle")[row][col]);
  }

  // Ziffern: 1-9 in ein leeres Feld; Wiederholung in Zeile, Spalte oder Kasten rot und danach weg; Vorgabe bleibt
  @Test
  public void digitsFillEmptyCellsAndConflictsVanish() throws Exception {
    for (int unit = 0; unit < 3; unit++) {
      startMIDlet();
      press(-5);
      int[][] grid = grid("userGrid");
      int[] clash = findClash(grid, unit);
      moveTo(clash[0], clash[1]);
      press(Canvas.KEY_NUM0 + grid[clash[2]][clash[3]]);
      assertTrue("Einheit " + unit, cellShows(clash[0], clash[1], 0xff0000));
      assertTrue("Einheit " + unit, cellShows(clash[2], clash[3], 0xff0000));
      assertEquals(0, grid[clash[0]][clash[1]]);
      // The red marks last only until the next repaint, and the rejected digit is not kept.
      canvas.repaint();
      assertFalse(cellShows(clash[2], clash[3], 0xff0000));
      assertFalse(cellShows(clash[0], clash[1], 0x000000));
      press(Canvas.KEY_NUM0 + solution(clash[0], clash[1]));
      assertEquals(solution(clash[0], clash[1]), grid[clash[0]][clash[1]]);
      assertTrue(cellShows(clash[0], clash[1], 0x000000));
      assertFalse(cellShows(clash[0], clash[1], 0xff0000));
    }
    int[][] grid = grid("userGrid");
    int given = 0;  // Feldnummer Zeile*9+Spalte
    while (grid("puzzle")[given / 9][given % 9] < 10) given++;
    moveTo(given / 9, given % 9);
    // solution % 9 + 1 is always a different digit from 1 to 9, for example 9 becomes 1 and 4
    // becomes 5.
    press(Canvas.KEY_NUM0 + solution(given / 9, given % 9) % 9 + 1);
    assertEquals(solution(given / 9, given % 9), grid[given / 9][given % 9]);
    MIDletAccess midlet = MIDletBridge.getMIDletAccess();  // Pause, z.B. ein Anruf, dann weiter: das Spiel bleibt
    midlet.pauseApp();
    midlet.startApp();
    awaitQueue(midlet.getDisplayAccess().getDisplay());
    assertSame(canvas, midlet.getDisplayAccess().getCurrent());
  }

  // Sucht ein leeres Feld und eine Vorgabe, deren Ziffer es nur in Zeile (0), Spalte (1) oder Kasten (2) wiederholt
  private int[] findClash(int[][] grid, int unit) {
    for (int i = 0; i < 81 * 81; i++) {
      // i walks all 81×81 cell pairs: (row, col) is the empty cell and (r, c) the given. For
      // example, i = 730 gives row 1, col 0, r 0, c 1.
      int row = i / 729, col = i / 81 % 9, r = i / 9 % 9, c = i % 9, d = grid[r][c];
      boolean[] in = {r == row, c == col, r / 3 == row / 3 && c / 3 == col / 3};
      // count is 1 only when d occurs once across the row, column and box of (row, col), so the
      // clash lies in the requested unit alone. A digit in the same row and box would count twice.
      if (grid[row][col] == 0 && d > 0 && in[unit] && count(grid, row, col, d) == 1) return new int[] {row, col, r, c};
    }
    // With no matching pair this returns null and the caller fails on clash[0].
    return null;
  }

  // Wie oft steht d in Zeile, Spalte und Kasten von (row, col)
  private int count(int[][] grid, int row, int col, int d) {
    int n = 0;
    for (int i = 0; i < 9; i++) {
      if (grid[row][i] == d) n++;
      if (grid[i][col] == d) n++;
      if (grid[row / 3 * 3 + i / 3][col / 3 * 3 + i % 3] == d) n++;
    }
    return n;
  }

  // Löschen: 0, Auswahl oder Löschen leeren ein vom Spieler gefülltes Feld; eine Vorgabe bleibt
  @Test
  public void clearingEmptiesPlayerCellsOnly() throws Exception {
    press(-5);
    int[][] grid = grid("userGrid");
    int given = 0, empty = 0;  // Feldnummern Zeile*9+Spalte
    while (grid("puzzle")[given / 9][given % 9] < 10) given++;
    while (grid("puzzle")[empty / 9][empty % 9] > 9) empty++;
    for (int key : new int[] {Canvas.KEY_NUM0, -5, -8}) {
      moveTo(empty / 9, empty % 9);
      press(Canvas.KEY_NUM0 + solution(empty / 9, empty % 9), key);
      assertEquals(0, grid[empty / 9][empty % 9]);
      assertFalse(cellShows(empty / 9, empty % 9, 0x000000));
      moveTo(given / 9, given % 9);
      press(key);
      assertEquals(solution(given / 9, given % 9), grid[given / 9][given % 9]);
    }
  }

  // Lösen: die letzte richtige Ziffer zeigt die Zeit blau, jede Taste dann das Schlussbild, dann das Menü
  @Test
  public void solvingShowsTimeThenLastScreenThenMenu() throws Exception {
    press(-5);
    int[][] puzzle = grid("puzzle");
    int last = 80;
    while (puzzle[last / 9][last % 9] > 9) last--;
    for (int i = 0; i <= last; i++) {
      if (puzzle[i / 9][i % 9] > 9) continue;
      moveTo(i / 9, i % 9);
      // 3723000 ms is 3600 + 120 + 3 seconds, so the finish time reads 01:02:03.
      if (i == last) field("startTime").setLong(canvas, System.currentTimeMillis() - 3723000);  // vor 1:02:03 Std.
      press(Canvas.KEY_NUM0 + puzzle[i / 9][i % 9]);
    }
    // The reference text is drawn with the default font at the same place. Only the positions of
    // the blue pixels in rows 58 to 73 are compared.
    Image expected = Image.createImage(176, 176);
    Graphics g = expected.getGraphics();
    g.setColor(0, 0, 255);
    g.drawString("in 01:02:03", 45, 60, Graphics.TOP | Graphics.LEFT);
    int[] rgb = new int[176 * 16];
    expected.getRGB(rgb, 0, 176, 0, 58, 176, 16);
    for (int i = 0; i < rgb.length; i++)
      assertEquals((rgb[i] & 0xffffff) == 0x0000ff, pixel(i % 176, 58 + i / 176) == 0x0000ff);
    assertEquals(0xdcfadc, pixel(50, 30));  // ende.png
    press(Canvas.KEY_NUM5);
    assertEquals(0xfafad2, pixel(50, 30));  // order.png
    press(-1);
    assertEquals(0xe6e6fa, pixel(50, 30));  // Menü
    press(-5);
    // Starting at 1 skips the cursor cell. A new game after the menu must show the player cells
    // empty again.
    for (int i = 1; i < 81; i++)
      if (puzzle[i / 9][i % 9] < 10) assertFalse(cellShows(i / 9, i % 9, 0x000000));
  }

  @Test
  public void quitCommandEndsMIDlet() {
    DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
    // This takes the quit command to be the first command of the canvas.
    Command quit = ((CommandUI) access.getCurrentUI().getCommandsUI().firstElement()).getCommand();
    access.commandAction(quit, canvas);
    assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);  // zurück im Launcher des Emulators
  }

  // Jedes gespeicherte Rätsel, wie das Spiel es liest (Vorgaben Wert/10), ist ein volles Sudoku
  @Test
  public void everyStoredPuzzleIsAFullSudoku() throws Exception {
    int[][] puzzles = grid("puzzles");
    // Six puzzles, two per level.
    assertEquals(6 * 9, puzzles.length);
    for (int offset = 0; offset < puzzles.length; offset += 9) {
      for (int i = 0; i < 9; i++) {
        int row = 0, col = 0, box = 0;  // Ziffern als Bits
        for (int j = 0; j < 9; j++) {
          row |= 1 << digit(puzzles[offset + i][j]);
          col |= 1 << digit(puzzles[offset + j][i]);
          box |= 1 << digit(puzzles[offset + i / 3 * 3 + j / 3][i % 3 * 3 + j % 3]);
        }
        // 0x3fe is bits 1 to 9. Each of row, col and box must hold every digit 1 to 9, and a 0
        // would set bit 0 and fail.
        assertEquals("Rätsel " + offset / 9 + ", Zeile, Spalte und Kasten " + i, 0x3fe, row & col & box);
      }
    }
  }

  private static int digit(int value) {
    // Givens are stored as digit × 10, for example 70 for 7; player entries 0 to 9 pass through
    // unchanged.
    return value > 9 ? value / 10 : value;
  }
}
