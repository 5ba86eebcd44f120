// Stand-in of the server API's Sign: the lines of a sign block, written back by update().
package org.bukkit.block;

public class Sign extends BlockState {

    private final String[] lines;

    Sign(Block block, String[] lines) {
        super(block);
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public String[] getLines() {
        return lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line == null ? "" : line;
    }

    @Override
    public boolean update() {
        if (!super.update()) return false;
        System.arraycopy(lines, 0, getBlock().getLines(), 0, lines.length);
        return true;
    }
}
