/*
 * Stand-in for the home-automation gateway device, which can't be had here. A plain TCP server on
 * 127.0.0.1 that speaks the app's "$"-separated text protocol from a data file of download rows
 * ("Table@field$field...") and energy readings ("Energy@date,value"):
 *   1$04$<pwd>$1$          -> OK when pwd is its SysPwd, else FALSE
 *   1$00$01$$              -> recvied, each row as ZXVE1105 1$Table@fields, then over (separate writes)
 *   1$01$01$<id>$<a>[$<l>] -> keeps the device's state, answers 1$06$1$<id>$<a>[$<l>]; dimming (6 to level l,
 *                             7 and 8 one step up or down, at least 1) leaves a light on: 1$06$1$<id>$1$<level>
 *   1$01$02$$<a>           -> 1/2 all lights on/off, 3/4 arm/disarm all security devices, 5 report all
 *   1$14$01$$5             -> 1$15$<date>,<value>;...
 * Every other command is only logged. It sends "!" as keep-alive after 3 s of silence and passes any line given to
 * send() (or, run on its own, typed on standard input) to the app as-is.
 * Run on its own: java -cp target/test-classes gateway.Gateway stubs/gateway/house.txt 10001
 */
package gateway;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gateway {
    private static final Charset GBK = Charset.forName("GBK");
    /** Where one command starts, so that commands that arrive in one read can be told apart. */
    private static final Pattern START = Pattern.compile(
            "1\\$(00\\$01\\$\\$|01\\$01\\$|01\\$02\\$\\$|02\\$1\\$|03\\$\\d+\\$1\\$|04\\$|05\\$|14\\$01\\$\\$)");
    private static final Pattern SINGLE = Pattern.compile("1\\$01\\$01\\$(\\d+)\\$(\\d+)(?:\\$(\\d+))?");
    private static final Pattern ALL = Pattern.compile("1\\$01\\$02\\$\\$(\\d)");
    private static final Pattern LOGIN = Pattern.compile("1\\$04\\$(.*)\\$1\\$");

    private final List<String> rows = new ArrayList<String>();
    private final List<String> energy = new ArrayList<String>();
    /** Device id to type code, in file order. */
    private final Map<Integer, Integer> types = new LinkedHashMap<Integer, Integer>();
    /** Device id to its last action ("1", "2", "3", "4" or, dimmed, "1$<level>"). */
    private final Map<Integer, String> states = new LinkedHashMap<Integer, String>();
    /** Dimmed light id to its level. */
    private final Map<Integer, Integer> levels = new LinkedHashMap<Integer, Integer>();
    private final List<String> received = new ArrayList<String>();
    private String sysPwd = "";
    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private volatile boolean downloading = false;
    private volatile boolean running = false;
    private volatile long lastWrite = 0;
    private volatile long lastKeepAlive = 0;

    public Gateway(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("Energy@")) {
                energy.add(line.substring(7));
                continue;
            }
            rows.add(line);
            String[] f = line.substring(line.indexOf('@') + 1).split("\\$");
            if (line.startsWith("Password@") && f[0].equals("SysPwd")) sysPwd = f[1];
            if (line.startsWith("DevInfo@")) {
                int id = Integer.parseInt(f[0]), type = Integer.parseInt(f[5]);
                types.put(id, type);
                // Smoke, gas and one-key alarm zones watch around the clock.
                states.put(id, type == 4 || type == 6 || type == 25 ? "3" : isSecurity(type) ? "4" : "2");
            }
        }
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        running = true;
        thread("gateway-accept", () -> {
            while (running) {
                try {
                    Socket s = server.accept();
                    s.setTcpNoDelay(true);
                    clients.add(s);
                    thread("gateway-client", () -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread("gateway-keepalive", () -> {
            while (running) {
                sleep(1000);
                if (!downloading && System.currentTimeMillis() - lastWrite > 3000) {
                    for (Socket s : clients) write(s, "!");
                    lastKeepAlive = lastWrite;
                }
            }
        });
        return server.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            server.close();
            for (Socket s : clients) s.close();
        } catch (IOException ignored) {
        }
    }

    /** Sends a line to the app as-is, as the gateway does for alarms and sensor values. */
    public void send(String line) {
        System.out.println("gateway -> " + line);
        for (Socket s : clients) write(s, line);
    }

    /** Every command received so far, in order. */
    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    /** Waits up to timeoutMs for a command equal to cmd; true when it came. */
    public synchronized boolean waitFor(String cmd, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!received.contains(cmd)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    /** Splits what one read brought into commands, "???" probes left out. */
    static List<String> split(String text) {
        List<String> cmds = new ArrayList<String>();
        for (String part : text.split("\\?\\?\\?")) {
            Matcher m = START.matcher(part);
            int from = 0;
            while (m.find()) {
                int at = m.start();
                if (at > from && part.charAt(at - 1) != '$') {
                    cmds.add(part.substring(from, at));
                    from = at;
                }
            }
            if (from < part.length()) cmds.add(part.substring(from));
        }
        return cmds;
    }

    private void serve(Socket s) {
        byte[] buf = new byte[4096];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                for (String cmd : split(new String(buf, 0, n, StandardCharsets.UTF_8))) handle(s, cmd);
            }
        } catch (IOException ignored) {
        }
        clients.remove(s);
    }

    private void handle(Socket s, String cmd) {
        System.out.println("gateway <- " + cmd);
        synchronized (this) {
            received.add(cmd);
            notifyAll();
        }
        Matcher m;
        if ((m = LOGIN.matcher(cmd)).matches()) {
            write(s, m.group(1).equals(sysPwd) ? "OK" : "FALSE");
        } else if (cmd.equals("1$00$01$$")) {
            download(s);
        } else if ((m = SINGLE.matcher(cmd)).matches()) {
            int id = Integer.parseInt(m.group(1));
            String action = m.group(3) == null ? m.group(2) : m.group(2) + "$" + m.group(3);
            if (types.containsKey(id)) {
                int a = Integer.parseInt(m.group(2));
                if (a == 6 && m.group(3) != null) levels.put(id, Integer.parseInt(m.group(3)));
                if (a == 7 || a == 8) levels.put(id, Math.max(1, levels.getOrDefault(id, 1) + (a == 7 ? 1 : -1)));
                states.put(id, a >= 6 && a <= 8 ? "1$" + levels.getOrDefault(id, 1) : action);
                write(s, report(id));
            }
        } else if ((m = ALL.matcher(cmd)).matches()) {
            int a = Integer.parseInt(m.group(1));
            StringBuilder out = new StringBuilder();
            for (Map.Entry<Integer, Integer> dev : types.entrySet()) {
                int type = dev.getValue();
                boolean light = type == 1 || type == 11;
                if (a == 5 || (a <= 2 && light) || (a == 3 || a == 4) && isSecurity(type)) {
                    if (a != 5) states.put(dev.getKey(), String.valueOf(a));
                    if (out.length() > 0) out.append("ZXVE1105");
                    out.append(report(dev.getKey()));
                }
            }
            if (out.length() > 0) write(s, out.toString());
        } else if (cmd.equals("1$14$01$$5")) {
            write(s, "1$15$" + String.join(";", energy));
        }
    }

    private String report(int id) {
        return "1$06$1$" + id + "$" + states.get(id);
    }

    private void download(Socket s) {
        downloading = true;
        write(s, "recvied");
        for (String row : rows) {
            sleep(20);
            writeNow(s, "ZXVE11051$" + row);
        }
        // The app reads every 100 ms and handles "over" only in a read of its own.
        sleep(300);
        write(s, "over");
        sleep(300);
        downloading = false;
    }

    private static boolean isSecurity(int type) {
        return type >= 3 && type <= 6 || type == 25;
    }

    /**
     * The app reads what has arrived every 100 ms and drops a read that is only "!", so nothing
     * goes out within 150 ms of a keep-alive, where it could share the app's read with it.
     */
    private void write(Socket s, String text) {
        if (s == null) return;
        synchronized (s) {
            sleep(lastKeepAlive + 150 - System.currentTimeMillis());
            writeNow(s, text);
        }
    }

    private void writeNow(Socket s, String text) {
        try {
            synchronized (s) {
                OutputStream out = s.getOutputStream();
                out.write(text.getBytes(GBK));
                out.flush();
                lastWrite = System.currentTimeMillis();
            }
        } catch (IOException ignored) {
        }
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    private static void sleep(long ms) {
        if (ms <= 0) return;
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        Gateway gateway = new Gateway(new File(args.length > 0 ? args[0] : "stubs/gateway/house.txt"));
        int port = gateway.start(args.length > 1 ? Integer.parseInt(args[1]) : 10001);
        System.out.println("gateway stand-in on 127.0.0.1:" + port + "; type a line to send it to the app");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) gateway.send(line.trim());
        gateway.stop();
    }
}
