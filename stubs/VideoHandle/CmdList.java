/*
 * Stand-in for the EpMedia video library: an ffmpeg argument list; toString joins it with spaces.
 */
package VideoHandle;

import java.util.ArrayList;

public class CmdList extends ArrayList<String> {
    public CmdList append(String s) {
        add(s);
        return this;
    }

    public CmdList append(int i) {
        return append(String.valueOf(i));
    }

    public CmdList append(float f) {
        return append(String.valueOf(f));
    }

    public CmdList append(String[] parts) {
        for (String part : parts) {
            if (!part.isEmpty()) {
                add(part);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return String.join(" ", this);
    }
}
