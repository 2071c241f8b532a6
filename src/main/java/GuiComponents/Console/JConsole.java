package GuiComponents.Console;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text before startPos is locked. Output goes in at lineStartPos, ahead of the prompt, and the
 * command being typed lies from startPos to the end. The rule kept is lineStartPos <= startPos <=
 * document length.
 */
public class JConsole extends JEditorPane
    implements KeyListener,ActionListener,PropertyChangeListener,MouseListener,CaretListener{
    
    protected JPopupMenu mPopup;
    /**Prompt for first line */
    protected String sPrompt;
    /**Prompt for succeeding lines */
    protected String sPostPrompt;
    protected char cEnterChar = '\n';   // Any NL read by keyTyped is entered.
    private int lineStartPos  = 0;      // Read by println & print
    private int startPos      = 0;      // Start pos of command line
    private int currPos       = 0;      // Curr pos, for ensureCaretPosition

    protected Vector vListeners = new Vector();
    protected Vector nameListeners = new Vector();
    
    protected Vector vHistory = new Vector();
    private int historyPos = 0;
    private String curCmd;
    
    protected AbstractDocument doc;
    
    private static final String CUT = "Cut";
    private static final String COPY = "Copy";
    private static final String PASTE = "Paste";
 
    
    /** Creates a new instance of JConsole */
    public JConsole() {
        initComponents();
        requestFocus();
    }
    
    protected void initComponents(){
        doc = new PlainDocument() {
            // A removal that begins before startPos is dropped as a whole, including a selection
            // that only partly covers locked text.
            public void remove(int offset, int length) throws BadLocationException {
                // Restrict offset on backspace or delete key presses
                if (offset >= startPos) {
                    super.remove(offset,length);
                    // otherwise, we're eating a part of locked text => ignore.
                }
                
            }
        };
        doc.setAsynchronousLoadPriority(Thread.MIN_PRIORITY);
        // Set the doc, font (Use Monospaced) and add listeners
        
        setDocument(doc);
        Font f = new Font("Monospaced", Font.PLAIN, 14);
        // This runs while startPos is still 0, so the guarded remove does not block clearing the
        // document.
        setText("");
        setFont(f);
        setMargin(new Insets(7,5,7,5)); //A little space from the edges
        
        addKeyListener(this);   // Needed to eat invalid characters
        // Set up popup menu
        setDoubleBuffered(true);
        mPopup = new JPopupMenu("JConsole Menu");
        
        mPopup.add(new JMenuItem(CUT)).addActionListener(this);
        mPopup.add(new JMenuItem(COPY)).addActionListener(this);
        mPopup.add(new JMenuItem(PASTE)).addActionListener(this);
        addMouseListener(this);
        addCaretListener(this);
        // Listen for L&F changes
        UIManager.addPropertyChangeListener(this);
    }
    
    public void initialize() {
        resetCommandStart();
    }
    
    public InputStream getInputStream() {
        return new ActionStream(this);
    }
    
    //---------------------------------------------------------------- Cut & Paste
    
    /** Copy instead of cut when the caret is before the command line */
    public void cut() {
        // Cutting locked text would be refused by the document anyway, so the selection is copied
        // instead.
        if (getCaretPosition() < startPos) {
            super.copy();
        } else{
            super.cut();
        }
    }
    
    public void paste() {
        ensureCaretPosition();
        
        super.paste();
    }

    // The caret may not be placed before the command line
    public void setCaretPosition(int p) {
        // Positions before startPos are ignored. This also keeps caretUpdate and
        // ensureCaretPosition from putting the caret in locked text.
        if (p < startPos) { return; }
        
        super.setCaretPosition(p);
    }
    
    //---------------------------------------------------------------- Menu events
    
    public void actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();
        if (s.equals(CUT)) {
            cut();
        } else if (s.equals(COPY)) {
            copy();
        } else if (s.equals(PASTE)) {
            paste();
        }
    }
    
    //---------------------------------------------------------------- Key handling
    
    /**ActionEvents are handled in keyTyped. */
    // Make `home' put the cursor just after the prompt char.
    // enter and tab are eaten here and handled in keyTyped
    public void keyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_DELETE:
                // Consumed at or before the start of the command line, so the caret cannot step
                // back into the prompt. Delete is blocked there too.
                if (getCaretPosition() <= startPos) {
                    evt.consume();
                }
                break;
                
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ENTER:
                evt.consume();  // just eat it
                break;
                
            case KeyEvent.VK_END:
                setCaretPosition(doc.getLength()); // If we are off the cmd line go there
                evt.consume();
                break;
            case KeyEvent.VK_HOME:
                setCaretPosition(startPos);
                evt.consume();
                break;
                
            case KeyEvent.VK_UP: //Support command history
                // Up and Down are acted on only for KEY_PRESSED events.
                if (evt.getID() == KeyEvent.KEY_PRESSED) {
                    historyUp();
                }
                evt.consume();
                break;
                
            case KeyEvent.VK_DOWN:
                if (evt.getID() == KeyEvent.KEY_PRESSED) {
                    historyDown();
                }
                evt.consume();
                break;
        }
    }
    
    public void keyReleased(KeyEvent evt) {}
    
    /** Enters the command on newline and completes names on tab */
    public void keyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == cEnterChar) {
            enter();
            evt.consume();
        }
        
        // provide name completion for the current line
        if (evt.getKeyChar() == KeyEvent.VK_TAB){
            nameCompletionEvent();
            evt.consume();
        }
        
        // Every typed key returns the caret to the last position it held on the command line.
        ensureCaretPosition();
    }
    
    public void caretUpdate(CaretEvent e) {
        // This acts only when nothing is selected, so dragging over earlier output to copy it
        // still works. A bare click in locked text sends the caret back to currPos.
        if (e.getDot() == e.getMark()) {        // Nothing is selected
            if (e.getDot() < startPos) {
                setCaretPosition(currPos);
            } else {
                currPos = e.getDot();
            }
        }
    }
    
    protected void ensureCaretPosition() {
        if (getCaretPosition() != currPos) {
            setCaretPosition(currPos);
        }
    }
    
    //---------------------------------------------------------------- mouse events
    
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) { showMenu(e); }
    public void mouseReleased(MouseEvent e) { showMenu(e); }
    
    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            mPopup.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }
    
    //---------------------------------------------------------------- L&F events
    
    /** Keep the popup menu's L & F up to date */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("lookAndFeel")){
	    SwingUtilities.updateComponentTreeUI(mPopup);
        }
    }
    
    //---------------------------------------------------------------- interfaces
    
    /** Add an ActionListener to this console instance.  ActionEvents will be fired
     *  when the ENTER key is pressed in the console. The ActionCommand is the
     *  entered command line.
     */
    public void addActionListener(ActionListener al) {
        vListeners.add(al);
    }
    
    /** Remove an ActionListener from this console instance.
     */
    public void removeActionListener(ActionListener al) {
        vListeners.remove(al);
    }
    
    /** Add an NameCompletionListener to this console instance.  NameCompletionListeners
     *  will be asked when TAB is pressed in the console.
     */
    public void addNameCompletionListener(NameCompletionListener al) {
        nameListeners.add(al);
    }
    
    /** Remove an NameCompletionListener from this console instance.
     */
    public void removeNameCompletionListener(NameCompletionListener al) {
        nameListeners.remove(al);
    }
    
    
    
    //---------------------------------------------------------------- utils
    
    /** Attempt to complete the name on this line. */
    protected void nameCompletionEvent() {
        // Get an ArrayList of `matching' names
        ArrayList matchedNames = new ArrayList();
        String text = getCmd();
        // Go through each listener -- each may return multiple matches
        for (int i=0; i<nameListeners.size(); i++) {
            List matches = ((NameCompletionListener)nameListeners.get(i)).
            completeName(text);
            if (matches != null) { matchedNames.addAll(matches); }
        }
        
        if (matchedNames.size() == 0) { return; }
        
        // Find longest common completion and place it
        String compl = completeInline(text, matchedNames);
        
        // Handle the naming conflict by appending and redisplaying
        if(matchedNames.size() == 1) {
            // Append the name remainder to the string
            append(compl.substring(text.length()));
        } else {
            // The newline goes in at lineStartPos, before the old prompt. The list is then written
            // after it, and a fresh prompt follows with the common prefix as the new command.
            println();
            append("\n");
            Iterator it = matchedNames.iterator();
            while (it.hasNext()) {
                append(it.next() + "\n");
            }
            resetCommandStart();
            append(compl);
        }
    }
    
    /** Place any additional common characters. */
    protected String completeInline(String currText, List matchedNames) {
        // An empty list means no change
        if (matchedNames.size() == 0) { return currText; }
        
        // Size one means just return the only choice
        if (matchedNames.size() == 1) { return matchedNames.get(0).toString(); }
        
        // Else, place the common characters that're available
        String compl = currText;
        // The prefix of the first match grows one char at a time while every other match starts
        // with it. For "pr" with "print" and "printf", it stops at "print" once pos passes its
        // length of 5.
        int pos = currText.length() + 1;
        boolean matchesSoFar = true;
        while (pos <= ((String)matchedNames.get(0)).length()) {
            String candidate = ((String)matchedNames.get(0)).substring(0, pos);
            for (int i=1; i<matchedNames.size(); i++) {
                matchesSoFar &=
                    ((String)matchedNames.get(i)).startsWith(candidate);
            }
            if (!matchesSoFar) { break; }  // We're done- return old match
            pos++;
            compl = candidate;
        }
        return compl;
    }
    
    /** Reset the start of command line to correspond to the end of the doclength */
    public void resetCommandStart() {
        // Mark where the prompt starts
        int length = doc.getLength();
        append(sPrompt);
        lineStartPos = length;
        
        // Mark off the point where we can start editing
        length = doc.getLength();
        append(sPostPrompt);
        startPos = length;
        
        currPos = doc.getLength();
    }
    
    public void append(final String str) {
        insert(str, doc.getLength());
    }
    
    private void insert(final String str, final int pos) {
        String myString = (str == null) ? "" : str; // Sanitize strings
        
        try {
            doc.insertString(pos, myString , null);
            
            // Offset the lineStartPos if insertion is before it
            if (pos < lineStartPos) { lineStartPos += myString.length(); }
            
            // Offset the startPos if insertion is before cmd start
            if (pos < startPos)     { startPos += myString.length(); }
            
        } catch(BadLocationException ble) {     // should never happen
            ble.printStackTrace();
        }
    }
    
    // We need to replace range for history events
    String replaceRange(Object s, int start, int end) {
        String sStr = s.toString();
        // Replacing goes through the guarded remove, so start must be at or after startPos or the
        // old text stays.
        select(start,end);
        replaceSelection(sStr);
        return sStr;
    }
    
    protected void enter() {
        String s = getCmd();
        // An empty line is not stored in history, but listeners still receive "\n".
        if(s.length() == 0) {   // just do a "\n"
            s = "\n";
        } else {
            vHistory.addElement(s);
            s = s + '\n';
        }
        append("\n");
        historyPos = 0;
        // The new prompt is set up before listeners run, so whatever they print lands above it.
        resetCommandStart();
        dispatchEvent(s);       // fire event
    }
    
    private String getCmd() {
        String sStr = "";
        try {
            sStr = getText(startPos, getText().length()-startPos);
        } catch (BadLocationException ble) {    // should never happen
            System.out.println("Internal Error: JConsole getCmd: "+ble);
        }
        return sStr;
    }
    
    protected void dispatchEvent(String s) {
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, s);
        //  fire listeners
        for (int i=0; i<vListeners.size(); i++) {
            ((ActionListener)vListeners.get(i)).actionPerformed(evt);
        }
    }
    
    //---------------------------------------------------------------- Accessors
    
    public String getPrompt() {
        return sPrompt;
    }
    
    public void setPrompt(String t) {
        sPrompt = t;
    }
    
    public String getPostPrompt() {
        return sPostPrompt;
    }
    
    public void setPostPrompt(String t) {
        sPostPrompt = t;
    }
    
    //---------------------------------------------------------------- History
    /** Up and down arrow keys cycle through the history */
    
    protected void historyUp() {
        if (vHistory.size() == 0) { return; }   // don't have a history
        
        // historyPos 0 means the user's own line, which is saved so going down to 0 restores it.
        if (historyPos == 0) {  // if 0, then this is the first key press,
            curCmd = getCmd();
        }
        
        if (historyPos < vHistory.size()) {
            historyPos++;
            showHistoryLine();
        }
    }
    
    protected void historyDown() {
        if (historyPos == 0) { return; }  // Was never there
        
        historyPos--;
        showHistoryLine();
        
    }
    
    protected void showHistoryLine() {
        final String s;
        if (historyPos == 0) {
            s = curCmd;
        } else {
            // historyPos counts back from the newest entry. With 3 entries, 1 gives index 2 and 3
            // gives index 0.
            s = (String)vHistory.elementAt(vHistory.size()-historyPos);
        }
        replaceRange(s, startPos, getText().length());
        
        repaint();      // refresh after the document change
    }
    
    //---------------------------------------------------------------- Other
    
    public String toString() {
        return "JConsole";
    }
    
    //---------------------------------------------------------------- input stream
    
    class ActionStream extends InputStream implements ActionListener {
        protected JConsole console;
        protected List list;
        private byte[] current;
        private int pos;
        

        public ActionStream(JConsole con) {
            console = con;
            console.addActionListener(this);    // register w/ console
            // Synchronized because lines arrive on the event thread while read() runs on a reader
            // thread.
            list = Collections.synchronizedList(new LinkedList());
        }
        
        public synchronized void actionPerformed(ActionEvent evt) {
            list.add(evt.getActionCommand());   // add the new string
        }
        
        public void close() throws IOException {
            console.removeActionListener(this); // unregister w/ console
        }
        
        public int read() throws IOException {
            // If we need more bytes, get them
            if (current == null || pos == current.length) {
                if (list.size() > 0) {
                    // Each command, with its '\n', is handed out byte by byte in the platform
                    // default encoding.
                    current = ((String)list.remove(0)).getBytes();
                    pos = 0;
                } else {
                    // block until a line is entered
                    while (list.size() == 0) {
                        try { Thread.sleep(100); }
                        catch (InterruptedException ie) {
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                    current = ((String)list.remove(0)).getBytes();
                    pos = 0;
                }
            }
            return current[pos++] & 0xff;
        }
        
        /** Hands out at most the rest of the current line, so a reader gets each line as it is entered. */
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) { return 0; }
            int n = 0;
            b[off + n++] = (byte)read();    // blocks until a line is entered
            while (n < len && pos < current.length) { b[off + n++] = current[pos++]; }
            return n;
        }
    }
    
    //---------------------------------------------------------------- System.out style output
    
    public void println(String s) { print(s+"\n"); }
    /**
     * Output goes in ahead of the prompt and the typed command, so it never mixes into the line
     * being edited.
     */
    public void print(String s) {
        int length = doc.getLength();
        int caret = currPos - startPos;
        insert(s, lineStartPos);
        // The prompt, the command and the caret move down past the output, also when the prompt
        // is empty and insert left startPos in place.
        if (startPos == lineStartPos) { startPos += doc.getLength() - length; }
        lineStartPos += doc.getLength() - length;
        currPos = startPos + caret;
    }
    public void println() { print("\n"); }
    public void println(Object s) { print(s+"\n"); }
    public void print(Object s) { print(String.valueOf(s)); }
}
