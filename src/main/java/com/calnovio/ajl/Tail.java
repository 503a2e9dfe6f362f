package com.calnovio.ajl;

/**
 * A Runnable that, when run, attaches to the given command through SystemUtil.attachTo, passing
 * args, the shell flag and the output sink, so the work can run on its own thread.
 */
public class Tail implements Runnable {
    private String cmd;
    private String [] args;
    private boolean useShell;
    private StreamOutput output;

    public Tail (String cmd, String [] args, boolean useShell, StreamOutput output) {
        this.cmd = cmd;
        this.args = args;
        this.output = output;
        this.useShell = useShell;
    }

    public void run() {
        SystemUtil.attachTo(cmd, args, useShell, output);
    }

    public static void main(String []args) {
    }
}
