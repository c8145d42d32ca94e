/*
 * Runs the game as a MIDlet. The first startApp creates the Sudoku canvas, attaches a Quit command
 * and shows it; later calls after a pause return at once, so the running puzzle is kept.
 * commandAction reacts only to Quit, which goes through destroyApp.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Sudoku extends MIDlet implements CommandListener {     

  private Display display;
  private Command  quitCommand;
   
    // Midlet Methode
    public void startApp() {
    if (display != null) {
      return;  // nach einer Pause: das Spiel bleibt
    }
    quitCommand = new Command("Quit",  Command.EXIT, 0);
    Canvas mainCanvas = new SudokuCanvas();
    display = Display.getDisplay(this);
    mainCanvas.addCommand(quitCommand);
    mainCanvas.setCommandListener(this);
    display.setCurrent(mainCanvas);
  }

  // Auf diese Methode muss reagiert werden
  public void commandAction(Command c, Displayable d){
    if (c == quitCommand) {
      destroyApp(false);
    }
  }

  public void pauseApp() {
  }

  // Beendet die App
  protected void destroyApp(boolean unconditional) {
    // The screen is cleared before notifyDestroyed tells the platform that the MIDlet has ended.
    display.setCurrent(null);
    notifyDestroyed();
  }
 
}
