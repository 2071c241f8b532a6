/*
 * Runs an external command in its own window and connects its standard streams to a JConsole. The
 * constructor builds the layout, starts the process with Runtime.exec, and hands stdout and stderr
 * to two StreamThread readers. Each reader copies its stream's lines into the console as they
 * arrive. Lines the user enters in the console arrive as ActionEvents and are written to the
 * process's stdin. close() destroys the process, flags both readers to stop and disposes the
 * frame.
 */
package GuiComponents.Console;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class ExternalProcess extends JFrame implements ActionListener{
    protected JConsole console;
    protected Process process;
    private StreamThread stdout, stderr;
    private Writer stdin;

    /** Creates a new window running the given command.
     * @param cmd */
    public ExternalProcess(String cmd) throws IOException{
        // initComponents must run first: it installs the GridBagLayout that myInit's constraints
        // rely on, and it places the Close button in row 1 below the console's row 0. If exec
        // throws, the IOException leaves the constructor and the frame is never shown.
        initComponents();
        myInit(cmd);
        setTitle(cmd);
        this.setSize(800, 500);
        this.show();
    }

    // Setup the components.
    private void myInit(String cmd) throws IOException{
        console = new JConsole();
        console.addActionListener(this); // send input typed into console
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.getContentPane().add(new JScrollPane(console),gridBagConstraints);
        
        // Start the process and setup the streams.
        process = Runtime.getRuntime().exec(cmd);
        // stdout and stderr each get their own thread, so output on one pipe does not wait on
        // reads of the other.
        stdout = new StreamThread(process.getInputStream());
        stderr = new StreamThread(process.getErrorStream());
        stdin = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        stdout.start();
        stderr.start();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        bClose = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });
        
        bClose.setText("Close");
        bClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bCloseActionPerformed(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(bClose, gridBagConstraints);
        
        pack();
    }//GEN-END:initComponents
    
    private void bCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bCloseActionPerformed
        close();
    }//GEN-LAST:event_bCloseActionPerformed
    
    /** Close the window */
    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        close();
    }//GEN-LAST:event_exitForm

    /**
     * Destroying the process first ends its pipes, so a reader blocked in readLine gets null or an
     * exception and returns. The stop flags end readers at their next loop check.
     */
    public void close(){
        process.destroy();
        stdout.stop = true;
        stderr.stop = true;
        this.dispose();
    }
    
    /**
     * JConsole's enter() already appends a newline to the command, so "ls" arrives as "ls\n" and
     * an empty line as "\n". It is written unchanged. flush is needed because the BufferedWriter
     * would otherwise hold the text back from the process. A write failure is shown in the
     * console.
     */
    public void actionPerformed(ActionEvent evt){
        String s = evt.getActionCommand();   // plus a newline
        try {
            System.out.println("Writing: "+s);
            stdin.write(s);
            stdin.flush();
            System.out.println("Done");
        } catch (IOException ex) {
            console.println(ex.getMessage());
        }
    }
    
    /**
     * Reads one process stream on its own thread until end of stream, an error, or the volatile
     * stop flag set by close().
     */
    class StreamThread extends Thread{
        InputStream inputStream;
        volatile boolean stop = false;

        StreamThread(InputStream is){
            inputStream = is;
        }
        public void run() {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer sb = new StringBuffer(2000);
                int count;
                while(!stop) {
                    sb.setLength(0);
                    count = 0;
                    // Takes at most 100 lines per pass while ready() says data is buffered. For
                    // example, 250 waiting lines are printed in three passes of 100, 100 and 50,
                    // with a 100 ms sleep after each pass.
                    while (br.ready() && count < 100) { // read what is available, limited length
                        sb.append(br.readLine()).append("\n");
                        count++;
                    }
                    if(count == 0){               // nothing ready
                        // Nothing was buffered, so this blocks for the next line instead of
                        // spinning. A null result means end of stream and ends the loop.
                        String s = br.readLine(); // so block for new data
                        if(s == null) {           // EOF?
                            break;                // yes, break while loop
                        }
                        sb.append(s).append("\n");// no: show and loop
                    }
                    if(console!=null)
                        console.print(sb.toString()); //display string on screen
                    try{
                        sleep(100);
                    } catch(InterruptedException e){}
                }
                br.close();
            } catch (Exception ex) {
                // Errors go to the console when it exists, otherwise to System.out.
                if(console!=null)
                    console.println(ex.getMessage());
                else
                    System.out.println(ex.getMessage());
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bClose;
    // End of variables declaration//GEN-END:variables
    
}
