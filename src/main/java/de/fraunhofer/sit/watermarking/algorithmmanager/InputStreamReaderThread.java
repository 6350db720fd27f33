package de.fraunhofer.sit.watermarking.algorithmmanager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a stream, typically a process's output, on its own thread so the producer does not block
 * when its pipe buffer fills.
 */
public class InputStreamReaderThread extends Thread {
    private final boolean displayOutput, storeOutput;
    private final InputStreamReader isr;
    private final BufferedReader br;
    /**
     * output stays null until run finishes reading, and also stays null if an IOException occurs.
     * It is an empty string when storeOutput is false.
     */
    private String output = null;

    /**
     * Constructor. Output of BufferedReader will not be stored.
     * 
     * @param es
     *            the stream to read
     * @param dispOutput
     *            flag to display (true) or not display (false) output
     */
    public InputStreamReaderThread(InputStream es, boolean dispOutput) {
        super();
        this.isr = new InputStreamReader(es);
        this.br = new BufferedReader(isr);
        this.displayOutput = dispOutput;
        this.storeOutput = false;

    }

    /**
     * Constructor.
     * 
     * @param es
     *            the stream to read
     * @param dispOutput
     *            flag to display (true) or not display (false) output
     * @param storeOutput
     *            store output in string (true) or not (false)
     */
    public InputStreamReaderThread(InputStream es, boolean dispOutput, boolean storeOutput) {
        super();
        this.isr = new InputStreamReader(es);
        this.br = new BufferedReader(isr);
        this.displayOutput = dispOutput;
        this.storeOutput = storeOutput;

    }

    /**
     * 
     * @return String of the Process output
     */
    public String getOutput() {
        // Call this only after join(); the field is not volatile and is written at the end of run.
        return this.output;
    }

    /**
     * Just run the thread and display (if displayOutput == true) output of given InputStreamReader
     * or store output in string
     */
    @Override
    public void run() {
        try {
            String line = "";
            StringBuilder sb = new StringBuilder();
            // Lines are rejoined with the platform separator, so "\r\n" input becomes "\n" on
            // Unix, and a trailing separator is always added.
            String separator = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {
                if (this.storeOutput) {
                    sb.append(line).append(separator);
                }
                if (this.displayOutput) {
                    System.out.println(line);
                }
            }
            this.output = sb.toString();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
