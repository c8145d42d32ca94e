/*
 * Runs a Sudoku game on one canvas, driven by the integer field state: 0 shows the difficulty
 * menu, 1 the board, 2 the solve time and 3 a closing image. keyPressed changes the shared fields
 * (state, cursor, menuY, userGrid, conflict markers) and then calls repaint. paint both draws and
 * finishes some transitions: it loads a new puzzle when cursorX holds the sentinel -5, and it
 * erases a conflicting entry after drawing it in red. The menu paint resets cursorX to -5, so each
 * return to the menu makes the next board a fresh puzzle.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SudokuCanvas extends Canvas{

  /**
   * startTime is set when a puzzle is loaded and currentTime when the solved screen is drawn; both
   * hold milliseconds from Date.getTime.
   */
  private long startTime,currentTime;
  
  /**
   * state takes the values 0 to 3 handled in keyPressed. menuY is the pointer's y position and
   * only takes 45, 61 or 77, which paint maps to easy, medium and hard. cursorX starts at -5 so
   * the first board paint loads a puzzle. conflictRow and conflictCol use -1 for no conflict.
   * cursorX and cursorY are pixel positions kept in step with cursorCol and cursorRow.
   */
  private int lastKey,
              puzzleOffset = 0,
              cursorX = -5,
              cursorY = -5,
              originX = 0,
              originY = 0,
              gridLeft = 0,
              gridTop = 0,
              cellX = 0,
              cellY = 0,
              cursorCol = 0,
              cursorRow = 0,
              boxOffsetX = 0,
              boxOffsetY = 0,
              conflictRow = -1,
              conflictCol = -1,
              state = 0,
              cellSize = 0,
              halfCell = 0,
              gridSize = 0,
              menuY = 45;

  private Font font;
  
  /**
   * Set by keyPressed and cleared by paint once the red marking has been drawn.
   */
  private boolean conflict = false;
  
  /**
   * Holds the nine rows of the current puzzle, copied out of puzzles in the same encoding.
   */
  private int[][] puzzle = new int[9][9];

  // Je 9 Zeilen ein Rätsel: Werte > 9 sind vorgegebene Ziffern (Wert/10), Werte < 10 die zu findenden Ziffern
  private int[][] puzzles = {{1,60,40,3,90,5,20,7,80},
    {8,3,7,10,20,6,4,9,5},
    { 50, 9, 2, 4, 7, 80, 1, 6, 30}, 
    { 9,50,80,6,1,2,70,3,40}, 
    {4,20,6,50,3,70,8,10,9},
    {30,7,10,8,4,9,50,20,6}, 
    {60,8,9,20,5,1,3,4,7}, 
    {7,1,3,9,80,40,6,5,2}, 
    {20,4,50,7,60,3,90,80,1}, 
    { 50, 10, 3, 7, 9, 2, 6, 40, 80}, 
    {8,9,2,40,1,60,7,5,3}, 
    { 7,6,40,3,80,5,90,2,1}, 
    {20,30,1,8,50,9,4,70,60}, 
    {90,40,8,10,6,70,5,30,20}, 
    {60,70,5,2,40,3,1,80,90}, 
    {1,2,60,5,70,8,30,9,4}, 
    {4,8,7,90,3,10,2,6,5}, 
    {30,50,9,6,2,4,8,10,70}, 
    {9,50,2,6,30,40,1,70,8}, 
    {6,10,8,5,2,70,4,3,9}, 
    {30,4,7,80,9,1,20,5,6}, 
    {80,3,4,90,10,2,7,60,50}, 
    {7,60,5,40,8,3,9,2,10}, 
    {20,90,1,70,6,5,8,4,3}, 
    {5,7,30,10,40,9,6,80,20}, 
    { 1,  2, 60,  3, 70,  8, 50, 90,  4}, 
    { 4,  8, 90, 20,  5, 60,  3,  1,  7}, 
    { 4, 20,  1,  8, 50,  7, 30,  9, 60}, 
    { 90,  5,  8, 10,  3,  6,  2,  4, 70},  
    { 7,  3,  6, 20,  9, 40,  5, 80, 10}, 
    { 8,  9,  4,  3,  1,  2, 70,  6, 50}, 
    { 5,  1,  2, 60,  7, 80,  4,  3,  9}, 
    { 30, 6, 70,  9,  4,  5,  8,  1,  2}, 
    { 10, 80, 5, 40,  2, 90,  6,  7,  3}, 
    { 60,  7, 9,  5,  8, 30,  1,  2, 40}, 
    { 20,  4, 30,  7, 60,  1,  9, 50,  8}, 
    { 2,  6, 30, 4, 10,  9, 80, 70,  5}, 
    { 80,  50, 40, 2, 7, 3, 1, 60, 9}, 
    { 1,  7, 9, 5, 8, 60, 4, 3, 2}, 
    { 6,  10, 70, 9, 2, 50,  3,  40, 8},
    { 9,  4, 5, 1, 30, 8, 6, 2, 7}, 
    {3,  80, 2, 70, 6, 4, 90, 50, 1}, 
    {4,  3, 1, 80, 5, 7, 2, 9, 6}, 
    { 7,  20, 6, 3, 9, 1,  50, 80, 40}, 
    { 5,  90, 80, 6, 40, 2, 70, 1, 3}, 
    {80,  2, 1, 6, 9, 40, 7, 50, 3}, 
    {3, 90, 5, 7, 20, 8, 10,  6, 40}, 
    {7,  4, 6, 30, 5, 1, 8,  9, 20}, 
    {5,  60, 90, 2, 8, 70, 3,  40, 1}, 
    {1,  70, 8, 9, 4, 3, 5,  20,  6}, 
    { 2,  30, 4, 50, 1,  6, 90, 80, 7}, 
    { 40,  5, 3, 8, 7, 20, 6,  1,  9}, 
    { 90,  1, 70, 4, 60, 5, 2,  30, 8}, 
    { 6,  80, 2, 10, 3, 9, 4,  7,  50}};
  
  
  /**
   * Holds what the board shows: given digits copied in at load, player digits 1 to 9, and 0 for an
   * empty cell.
   */
  private int[][] userGrid = new int[9][9];
  
  // Tastendruck je nach Zustand auswerten
  public void keyPressed(int keyCode){

    // Reaktion auf Tastendruck beim Verändern der Zahlen
    if(state == 1){
    
      // Navigation startet oben Links   
      if(keyCode == -4) { // rechts
        // Moving right from column 8 wraps to column 0, and the pixel position moves with the
        // index so the grey highlight follows.
        if(cursorCol == 8){
          cursorX = originX;
          cursorCol = 0;
        } else {
          cursorX = cursorX + cellSize;
          cursorCol++;
        }
      }  
      if(keyCode == -3) { // links
        if(cursorCol < 1){       
          cursorX = originX + 8*cellSize;
          cursorCol = 8;
        } else {
          cursorX = cursorX - cellSize;
          cursorCol--;
        }
      }
      // Up and down wrap between rows 0 and 8 in the same way as left and right, using originY as
      // the top edge.
      if(keyCode == -1) { // hoch
        if(cursorRow < 1){       
          cursorY = originY + 8*cellSize;
          cursorRow = 8;
        } else {
          cursorY = cursorY - cellSize;
          cursorRow--;
        }
      }
      if(keyCode == -2) { // runter
        if(cursorRow == 8){
          cursorY = originY;
          cursorRow = 0;
        } else {
          cursorY = cursorY + cellSize;
          cursorRow++;
        }
     }
     
    // Auswahl, Löschen oder 0 leert das Feld
     if(keyCode == -5 || keyCode == -8 || keyCode == KEY_NUM0){
     // Given cells are stored in puzzle as ten times their digit, so any value of 10 or more marks
     // a cell the player may not clear.
     if(puzzle[cursorRow][cursorCol] < 10) { // nur nicht vorgegebene Felder
      userGrid[cursorRow][cursorCol] = 0;      
     }
    }
 
    // Zifferntasten 1-9 setzen die Zahl in ein leeres Feld
    if(keyCode > KEY_NUM0 && keyCode <= KEY_NUM9){
      // A digit is written only into an empty cell, so replacing one means clearing it first.
      // Given cells are never 0 in userGrid and so are never overwritten. The checks below run
      // even when nothing was written, and then they test the digit already in the cell.
      if(keyCode == KEY_NUM1 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 1;
      if(keyCode == KEY_NUM2 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 2;
      if(keyCode == KEY_NUM3 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 3;
      if(keyCode == KEY_NUM4 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 4;
      if(keyCode == KEY_NUM5 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 5;
      if(keyCode == KEY_NUM6 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 6;
      if(keyCode == KEY_NUM7 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 7;
      if(keyCode == KEY_NUM8 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 8;
      if(keyCode == KEY_NUM9 && userGrid[cursorRow][cursorCol] == 0) userGrid[cursorRow][cursorCol] = 9;
    
      // Siegbedingungsprüfung
      state = 2;   // gelöst, falls alle Eingaben richtig sind
      // Each cell is compared with its answer: 60 gives 6, and 7 stays 7. A single mismatch puts
      // state back to 1, so state stays 2 only when the whole grid matches. Given cells always
      // match because they were copied from puzzle.
      int answerNum = 0;
      for (int row = 0; row < 9; row++) {       
       for (int col = 0; col < 9; col++) {
       if(puzzle[row][col] > 9) answerNum  =  puzzle[row][col]/10;  // vorgegebene Ziffer steht in der Zehnerstelle
       else answerNum = puzzle[row][col];
       if(userGrid[row][col] !=  answerNum) state = 1; // noch nicht gelöst
       }
      }
       
      // Konfliktprüfung in Spaltenrichtung 
       for (int col = 0; col < 9; col++) {
         // Scans the cursor's row. A matching digit elsewhere in it sets the flag and records that
         // cell; if several match, the last one found is kept.
         if(userGrid[cursorRow][cursorCol] == userGrid[cursorRow][col] && cursorCol != col){     
           conflict = true;
           conflictRow = cursorRow;
           conflictCol = col;
         }
      }  
        
      // Konfliktprüfung in Zeilenrichtung 
      for (int row = 0; row < 9; row++) {
        // Does the same for the cursor's column; a hit here replaces the cell recorded by the row
        // scan.
        if(userGrid[cursorRow][cursorCol] == userGrid[row][cursorCol] && cursorRow != row){
          conflictRow = row;
          conflictCol = cursorCol;
          conflict = true;
        }
      }
      
      // Konfliktprüfung in 3x3 Kästen
      for (int rowTrip = 0; rowTrip < 3; rowTrip++) {
        for (int colTrip = 0; colTrip < 3; colTrip++) {
          // Picks the 3x3 box holding the cursor. For example, cursorRow 4 and cursorCol 7 give
          // rowTrip 1 and colTrip 2, which is the box of rows 3 to 5 and columns 6 to 8.
          if(cursorRow >= rowTrip*3 &&
            cursorRow < rowTrip*3 + 3 && 
            cursorCol >= colTrip*3 &&
            cursorCol < colTrip*3 + 3){
            for (int row = rowTrip*3; row < rowTrip*3 + 3; row++) {
              for (int col = colTrip*3; col < colTrip*3 + 3; col++) {
                // Cells sharing the cursor's row or column are skipped because the two scans above
                // already cover them, so only the four remaining cells of the box are compared.
                if(userGrid[cursorRow][cursorCol] == userGrid[row][col] && cursorRow != row && cursorCol != col){
                  conflictRow = row;
                  conflictCol = col;
                  conflict = true;
                }
              }
            }
          }
        }
      }  
      
    }

    lastKey = keyCode;
    // The repaint lets paint show a conflict in red and then remove the digit, or show the solved
    // screen if state became 2.
    repaint();   // neu zeichnen
  }
  else if(state == 2){          // Zustand 2: Rätsel gelöst, beliebige Taste weiter
    // Any key other than code 0 advances from the solve time to the closing image, and in the next
    // branch from there back to the menu.
    if(keyCode != 0) {
      state = 3;
      repaint();
     }
  }
  else if(state == 3){          // Zustand 3: beliebige Taste zurück zum Menü
    if(keyCode != 0) {
      state = 0;
      repaint();
     }
  }
  else if(state == 0){          // Menü: Auswahl des Schwierigkeitsgrads
    if(keyCode == -2) {
      // The pointer moves in steps of 16 pixels over the three menu positions and wraps at either
      // end.
      if(menuY == 77) {
        menuY = 45;
       } else {
        menuY = menuY + 16;
      }
      repaint();
    }
    if(keyCode == -1) {
      if(menuY == 45) {
        menuY = 77;
       } else {
        menuY = menuY - 16;
      }
      repaint();
    }
      
    // Select, clear, left or right starts a game. Because the menu paint has left cursorX at -5,
    // the board paint that follows loads a puzzle for the level at menuY.
    if(keyCode == -5 || keyCode == -8 || keyCode == -3 || keyCode == -4){   // Spiel starten
       state = 1;
       repaint();
     }
    
    
    }
  
  }
    

  // Wird bei repaint() aufgerufen
  public void paint(Graphics g) {
    // The small font is chosen only when both width and height are below 140 pixels; otherwise no
    // font is set here.
    if(getWidth() < 140 && getHeight() < 140) { // bei niedriger Auflösung kleine Schrift
        font = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
     }
    if(state == 3){ // Abschlussbild
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, getWidth(),getHeight());
      Image img = null;
      try {img = Image.createImage("/order.png"); } // Laden des Ergebnisbildes
      catch (IOException ex) {System.out.println("Fehler beim Laden des Bildes");}
      // originX is reused here to centre a 100-pixel-wide area; it is set again when the next
      // puzzle loads.
      originX =  ((getWidth() - 100)/2);
      g.drawImage(img,originX, 5, Graphics.TOP | Graphics.LEFT);
      g.setColor(0, 0, 0);
      g.drawString("www.puzzles.example/sudoku", 0, 60, Graphics.TOP | Graphics.LEFT);
      }
    if(state == 0){ // Menü zeichnen
      // The grey background lines are spaced a tenth of the width apart horizontally and a tenth
      // of the height apart vertically.
      int xGapNum = getWidth()/10;
      int yGapNum = getHeight()/10;
      g.setColor(255, 255, 255);
      // Resetting cursorX to -5 is what makes the next board paint load a new puzzle instead of
      // keeping the old board.
      cursorX = -5;
      Image startImg = null;  // Startbild
      Image pointerImg = null;  // Auswahlzeiger
      try {startImg = Image.createImage("/start.png"); }
      catch (IOException ex) {System.out.println("Fehler beim Laden des Bildes");}
      try {pointerImg = Image.createImage("/finger.png"); }
      catch (IOException ex) {System.out.println("Fehler beim Laden des Bildes");}
      
      
      g.fillRect(0,0,getWidth(),getHeight());  // Hintergrund, dann graues Raster
      g.setColor(200, 200, 200);
      int imgX = ((getWidth() - 100)/2);
      for(int i=0; i<getWidth(); i = i + xGapNum) {
        g.drawLine(i,0,i,getHeight());
      }
      for(int i=0; i<getHeight(); i = i + yGapNum) {
        g.drawLine(0,i,getWidth(),i);
      }
      g.drawImage(startImg, imgX, 5, Graphics.TOP | Graphics.LEFT);
      g.drawImage(pointerImg, (imgX-5), menuY, Graphics.TOP | Graphics.LEFT);
      g.setColor(0, 0, 0);
      }
    if(state == 1){ // Spielfeld
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, getWidth(),getHeight());
      if(cursorX == -5){   // neues Rätsel laden
        // puzzles has 54 rows, with nine rows per puzzle and three levels, so puzzlesPerLevel is
        // 54/27 = 2.
        int puzzlesPerLevel = puzzles.length/27;
        // nextInt can be negative, and so can its remainder (for example -7 % 2 = -1), hence
        // Math.abs; the index is 0 or 1.
        int puzzleIndex = Math.abs(new Random().nextInt()%puzzlesPerLevel); 
        
        // Easy uses the first block of 9*puzzlesPerLevel rows, so the offset is 0 or 9.
        if(menuY == 45){    // leicht
            puzzleOffset = 9*puzzleIndex;
          for (int row = 0; row < 9; row++) {
           for (int col = 0; col < 9; col++) {
           puzzle[row][col] = puzzles[row+puzzleOffset][col];}
          }
        }
        
        if(menuY == 61){     // mittel
          // Medium skips the easy block, so the offset is 18 + 9*index, which is 18 or 27.
          puzzleOffset = 9*puzzlesPerLevel + 9*puzzleIndex;
          for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
              puzzle[row][col] = puzzles[row+puzzleOffset][col];}
          }
        }
        
        if(menuY == 77){  
          // Hard skips two blocks, so the offset is 36 or 45. The last row read is then 53, the
          // final row of puzzles.
          puzzleOffset = 2*(9*puzzlesPerLevel) + 9*puzzleIndex;// schwer
          for (int row = 0; row < 9; row++) {
           for (int col = 0; col < 9; col++) {
             puzzle[row][col] = puzzles[row+puzzleOffset][col]; }
          }  
         }  
      // Each new puzzle restarts the cursor at row 0, column 0 and clears the conflict markers.
      originX = 0;
      originY = 0;
      gridLeft = 0;
      gridTop = 0;
      cellX = 0;
      cellY = 0;
      cursorCol = 0;
      cursorRow = 0;
      boxOffsetY = 0;
      conflictRow = -1;
      conflictCol = -1;
      
      // userGrid starts with only the given digits; every other cell becomes 0.
      for (int row = 0; row < 9; row++) {
       for (int col = 0; col < 9; col++) {
          if(puzzle[row][col] > 9) userGrid[row][col] = puzzle[row][col]/10;  // vorgegebene Ziffern übernehmen
          else userGrid[row][col] = 0;
       }
      }
            
      // Worked example: a width of 176 gives gridSize 133, gridLeft (176-133)/2 = 21, cellSize
      // 133/9 = 14 and halfCell 7. The drawn grid is then 126 pixels wide, and the pixels lost to
      // integer division stay unused.
      gridSize = getWidth()*76/100;  // Spielfeld nimmt 76% der Breite ein
      gridLeft = (getWidth()- gridSize)/2;
      gridTop = 1;
      originX = gridLeft;
      originY = gridTop;
      cursorX = gridLeft;
      cursorY = gridTop;
      cellSize = gridSize/9;
      halfCell  = cellSize/2;
      // The timer starts at load and is read when the solved screen is drawn.
      startTime  = new Date().getTime();  // Startzeit
      
      }
      
      // Gitter zeichnen
      g.setColor(0, 0, 0);
      // lineX steps through the vertical line positions, and the same offset lineX - gridLeft is
      // reused for the horizontal lines, which works because the grid is square. With gridSize 133
      // and cellSize 14 the offsets are 0, 14, … 126, giving ten lines in each direction.
      for(int lineX = gridLeft; lineX < gridLeft + gridSize; lineX = lineX + cellSize) {
        
        g.drawLine(gridLeft,gridTop + lineX - gridLeft,gridLeft + cellSize*9,gridTop + lineX - gridLeft);
        g.drawLine(lineX,gridTop,lineX,cellSize*9 + gridTop);
     
             // Lines at cell positions 0, 3, 6 and 9 get a second line one pixel to the right or
             // below, which makes the box borders thicker.
             if(lineX == gridLeft ||    // Blockgrenzen doppelt zeichnen
                lineX == gridLeft + 3*cellSize || 
                lineX == gridLeft + 6*cellSize ||
                lineX == gridLeft + 9*cellSize)
             {
             g.drawLine(gridLeft,gridTop + 1 + lineX - gridLeft,gridLeft + cellSize*9,gridTop + 1 + lineX - gridLeft);
             g.drawLine(lineX + 1,gridTop,lineX + 1,gridTop + cellSize*9);
            }
      }  // Gitter eingezeichnet
      
      // Cursor grau hinterlegen
      g.setColor(150, 150, 150);
      // A cell in column 0, 3 or 6 sits just right of a doubled line, so the highlight starts one
      // pixel further in to keep that border visible; the same holds for rows 0, 3 and 6.
      if(cursorCol == 0 ||
         cursorCol == 3 || 
         cursorCol == 6) {boxOffsetX = 1;}  
      if(cursorRow == 0 || 
         cursorRow == 3 || 
         cursorRow == 6) {boxOffsetY = 1;}
      
      // dicke Blockgrenzen aussparen
      g.fillRect(cursorX + 1  + boxOffsetX, cursorY + boxOffsetY + 1, cellSize - boxOffsetX - 1, cellSize - boxOffsetY -1);
      // The offsets are reset because the given-cell shading below reuses them.
      boxOffsetX = 0;
      boxOffsetY = 0;
      g.setColor(0, 0, 0);
      
      // cellY starts one cell above the grid and cellX one cell left of it, so the increments at
      // the top of each loop put the first cell at the top-left corner.
      cellY = gridTop - cellSize + 1; // Eingaben einzeichnen
      
      for (int row = 0; row < 9; row++) {  
       cellX = gridLeft - cellSize - 1;
       cellY = cellY + cellSize;
       
       for (int col = 0; col < 9; col++) {  
         cellX = cellX + cellSize;
         
         if(userGrid[row][col] > 0){
           // Given cells get a light grey background, except under the cursor, where the darker
           // highlight drawn earlier stays.
           if(puzzle[row][col] > 9  && !(cursorRow == row && cursorCol == col)){  // vorgegebene Felder hellgrau hinterlegen
             g.setColor(220, 220, 220);
             if(row == 0 ||
                row == 3 ||
                row == 6) {boxOffsetY = 1;}
             if(col == 0 || 
                col == 3 || 
                col == 6) {boxOffsetX = 1;}
             g.fillRect(cellX + boxOffsetX  + 2, cellY + boxOffsetY, cellSize - boxOffsetX - 1, cellSize - boxOffsetY - 1);
             g.setColor(0, 0, 0);
             boxOffsetX = 0;
             boxOffsetY = 0;
           } 
             
           // Both the cell recorded by a conflict scan and the cursor cell holding the new digit
           // are drawn in red; the colour goes back to black after each digit.
           if(conflictRow == row && 
              conflictCol == col) g.setColor(255, 0, 0);  // Konfliktfeld rot
            
           if(conflict &&
              cursorRow == row && 
              cursorCol == col) g.setColor(255, 0, 0);
            
           // The digit is anchored at the cell's horizontal centre and bottom edge.
           g.drawString(userGrid[row][col] + "", cellX + halfCell  + 1 , cellY + cellSize - 1, Graphics.BOTTOM|Graphics.HCENTER); // Zahl einzeichnen
           g.setColor(0, 0, 0);
          }
        }     
       }
  
        // A conflicting digit is shown only once: after this paint it is removed from userGrid and
        // the markers are cleared, so the next repaint shows the cell empty.
        if(conflict) {        // Konflikt: Eingabe wieder entfernen
         conflict = false;
         userGrid[cursorRow][cursorCol]  = 0; 
         conflictRow = -1;
         conflictCol = -1;
        }
        
      }
      
      if(state == 2){
        String hourStr = "", 
               minStr = "0", 
               secStr = "00";
        long elapsedSeconds = 0, 
             elapsedMinutes = 0,
             elapsedHours = 0;
        
         
         currentTime = new Date().getTime();
         // Date.getTime returns milliseconds, so the difference is divided by 1000 before it is
         // used as seconds.
         elapsedSeconds = currentTime - startTime;  // Lösungszeit in Sekunden
         elapsedSeconds = elapsedSeconds/1000;
      
        if(elapsedSeconds > 59) {
          
          // Times of a day or more are capped at 86400 seconds, which the formatting below shows
          // as 24:00:00.
          if(elapsedSeconds >= 86400) {elapsedSeconds = 86400;} // 1 Tag   
          
          // Worked example: 3725 seconds gives 1 hour with 125 left over, then 2 minutes and 5
          // seconds. Under 60 seconds none of this runs, and minutes and hours stay 0.
          if(elapsedSeconds >= 3600){
            elapsedHours = elapsedSeconds/3600;
            elapsedSeconds = elapsedSeconds%3600; 
            
            elapsedMinutes = elapsedSeconds/60;
            elapsedSeconds = elapsedSeconds%60;
       
          }else{
            elapsedHours = 0;
            elapsedMinutes = elapsedSeconds/60;
            elapsedSeconds = elapsedSeconds%60;
          }  
         } 
         
        // The string is built from the right, with each part padded to two digits: 5 seconds
        // becomes ":05", then "02:05" and ":02:05", and finally "01:02:05".
        secStr = elapsedSeconds + "";
        if(elapsedSeconds < 10) secStr = "0" + secStr;   // zweistellig auffüllen
        if(elapsedSeconds == 0) secStr = "00";
        secStr = ":" + secStr;
        minStr = elapsedMinutes + secStr;
        if(elapsedMinutes < 10) minStr = "0" + minStr;
        minStr = ":" + minStr;
        hourStr = elapsedHours + minStr;   // Format hh:mm:ss
        if(elapsedHours < 10) hourStr = "0" + hourStr;
        String elapsedTimeStr = hourStr;       
        // Ende Lösungszeit
       
        int xGapNum = getWidth()/10;
        int yGapNum = getHeight()/10;
       
        g.setColor(255, 255, 255);
        Image endImg = null;
        Image pressImg = null;
        
         try {endImg = Image.createImage("/ende.png"); } // end image
         catch (IOException ex) {System.out.println("Fehler beim Laden des Bildes");}
         try {pressImg = Image.createImage("/press.png"); } // press image
         catch (IOException ex) {System.out.println("Fehler beim Laden des Bildes");}
        
        g.fillRect(0, 0, getWidth(),getHeight());
        g.setColor(200, 200, 200);
        
        // imgX centres a 100-pixel-wide area; the time text and the press image sit at fixed
        // offsets below the end image.
        int imgX = ((getWidth() - 100)/2);
        for(int i=0; i<getWidth(); i = i + xGapNum) {g.drawLine(i,0,i,getHeight());}
        for(int i=0; i<getHeight(); i = i + yGapNum) {g.drawLine(0,i,getWidth(),i);}        

        g.drawImage(endImg, imgX, 5, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 255);        
        g.drawString("in " + elapsedTimeStr, imgX+7, 60, Graphics.TOP | Graphics.LEFT);
        g.drawImage(pressImg, imgX+5, 75, Graphics.TOP | Graphics.LEFT);
        }

  
  }
}
