// Replacement of the runtime, written for Ptreview: string helpers for arrays and sep-separated
// parts.
import java.util.Arrays;
import java.util.regex.Pattern;

public class EbusStatic
{
    public static String[] dimString(int n)
    {
        String[] s = new String[n];
        Arrays.fill(s, "");
        return s;
    }

    public static int __instcount(String s, String sep)
    {
        return s.isEmpty() ? 0 : s.split(Pattern.quote(sep), -1).length;
    }

    /** The i-th part, counted from 1; "" when there is none. */
    public static String substr(String s, String sep, int i)
    {
        String[] teile = s.split(Pattern.quote(sep), -1);
        return i >= 1 && i <= teile.length ? teile[i - 1] : "";
    }
}
