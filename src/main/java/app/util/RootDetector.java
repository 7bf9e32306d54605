/*
 * Reports whether the device looks rooted by trying three checks in order: a decoded marker in the
 * build tags, whether any of a list of decoded file paths exists, and whether running a decoded
 * command prints any output. The first check that succeeds returns true, and false is returned
 * only when all three fail.
 */
package app.util;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * 检测手机是否Root
 */
public class RootDetector {
    public static boolean isDeviceRooted() {
        String tag = android.os.Build.TAGS;
        // Null tags skip straight to the file checks.
        if (tag != null && tag.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        String[] paths = new String[]{StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};

        // An exception while checking paths is printed and skips the remaining paths, moving on to
        // the command check.
        try {
            for (String path : paths) {
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any single line of output counts as rooted; a null result from a failed exec counts as
        // not rooted.
        ArrayList<String> execResult = execAndReadLines(new String[] {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
        if (execResult != null && execResult.size() > 0) {
            return true;
        }
        return false;
    }

    private static ArrayList<String> execAndReadLines(String[] cmds) {
        ArrayList<String> execOut = new ArrayList<String>();
        Process p = null;
        try {
            // A failed exec returns null, which callers treat differently from an empty list.
            p = Runtime.getRuntime().exec(cmds);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));
        BufferedReader bf = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line = null;
        try {
            // Reads standard output until the process closes it; standard error is not read.
            while ((line = bf.readLine()) != null) {
                execOut.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The process is destroyed only after its output has ended or reading failed.
        p.destroy();

        return execOut;
    }
}
