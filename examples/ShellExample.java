/*
 * A small command-line tool with two modes chosen by the first argument. In subscribe mode it
 * builds a ShellSubscription from the arguments and writes its bytes to FILE. It then reads that
 * file back and prints the parsed message, so the output shows what the file holds. In data mode
 * it parses FILE as ShellData and prints each atom re-encoded as hex. Any other argument shape
 * prints usage and exits with status 2.
 */
import com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher;
import com.android.os.nano.ShellConfig;
import com.android.os.statsd.nano.ShellDataProto;
import com.google.protobuf.nano.MessageNano;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Writes a shell subscription to a file and reads it back, or reads shell data from a file.
 *
 *   subscribe FILE PUSHED_IDS [PULLED_ID FREQ_MILLIS PACKAGE...]
 *   data FILE
 */
public class ShellExample {

    public static void main(String[] args) throws Exception {
        if (args.length >= 3 && args[0].equals("subscribe")) {
            ShellConfig.ShellSubscription subscription = new ShellConfig.ShellSubscription();
            // PUSHED_IDS is comma separated and each id is trimmed before parsing, so "10, 29"
            // gives two matchers. A non-numeric id throws NumberFormatException before anything is
            // written.
            String[] ids = args[2].split(",");
            subscription.pushed = new SimpleAtomMatcher[ids.length];
            for (int i = 0; i < ids.length; i++) {
                subscription.pushed[i] = new SimpleAtomMatcher();
                subscription.pushed[i].atomId = Integer.parseInt(ids[i].trim());
            }
            // A pulled subscription needs both PULLED_ID and FREQ_MILLIS, so with exactly four
            // arguments the fourth is ignored. Every argument from the sixth on becomes a package,
            // and there may be none.
            if (args.length >= 5) {
                ShellConfig.PulledAtomSubscription pulled = new ShellConfig.PulledAtomSubscription();
                pulled.matcher = new SimpleAtomMatcher();
                pulled.matcher.atomId = Integer.parseInt(args[3]);
                pulled.freqMillis = Integer.parseInt(args[4]);
                pulled.packages = Arrays.copyOfRange(args, 5, args.length);
                subscription.pulled = new ShellConfig.PulledAtomSubscription[] {pulled};
            }
            Files.write(Paths.get(args[1]), MessageNano.toByteArray(subscription));
            System.out.print(ShellConfig.ShellSubscription.parseFrom(
                    Files.readAllBytes(Paths.get(args[1]))));
        } else if (args.length == 2 && args[0].equals("data")) {
            ShellDataProto.ShellData data = ShellDataProto.ShellData.parseFrom(
                    Files.readAllBytes(Paths.get(args[1])));
            System.out.println("atoms: " + data.atom.length);
            for (int i = 0; i < data.atom.length; i++) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageNano.toByteArray(data.atom[i])) {
                    // Formatting a byte with %02x gives its unsigned two-digit form, so the byte
                    // -106 prints as 96.
                    hex.append(String.format("%02x", b));
                }
                System.out.println("atom " + i + ": " + hex);
            }
        } else {
            System.err.println("usage: subscribe FILE PUSHED_IDS [PULLED_ID FREQ_MILLIS PACKAGE...]");
            System.err.println("       data FILE");
            System.exit(2);
        }
    }
}
