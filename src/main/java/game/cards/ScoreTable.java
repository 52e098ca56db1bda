/*
 * Drives a five-row score board whose views are spread over five RelativeLayouts, where row i's
 * views are looked up only in layouts[i]. Each row has a name or score text, a row background, a
 * status icon, two tick marks, a total and five cells. Setters update names, round results,
 * totals, ticks, the visible icon and the highlighted row. selectedRow remembers the highlighted
 * row so the next highlight can restore the previous one; -1 means none.
 */
package game.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixrabex.portugues.R;

public class ScoreTable {

    private final ImageView[] statusIcons;
    private final TextView[] roundViews;
    private final View[] rowViews;
    /**
     * Indexed as [row][round], five by five.
     */
    private final View[][] cellViews;
    /**
     * Sized inline, while the other arrays are allocated in the constructor.
     */
    private final TextView[] totalViews = new TextView[5];
    private final ImageView[][] ticks;

    /**
     * These hold drawable resource ids, fixed in the constructor.
     */
    private final int normalBackground, scoreBackground, successBackground, cellBackground, activeBackground;
    /**
     * Starts at 0 as an int default, not -1, so the first setActiveRow call repaints row 0 with
     * the normal background before highlighting.
     */
    private int selectedRow;

    /**
     * Both row and roundNumber must be in 0..4.
     */
    public void setCellBackground(int row, int roundNumber) {
        cellViews[row][roundNumber].setBackgroundResource(cellBackground);
    }

    /**
     * layouts needs at least five entries, and each must contain that row's views by id.
     */
    public ScoreTable(RelativeLayout[] layouts) {
        totalViews[0] = layouts[0].findViewById(R.id.total_0);
        totalViews[1] = layouts[1].findViewById(R.id.total_1);
        totalViews[2] = layouts[2].findViewById(R.id.total_2);
        totalViews[3] = layouts[3].findViewById(R.id.total_3);
        totalViews[4] = layouts[4].findViewById(R.id.total_4);

        roundViews = new TextView[5];
        roundViews[0] = layouts[0].findViewById(R.id.round_0);
        roundViews[1] = layouts[1].findViewById(R.id.round_1);
        roundViews[2] = layouts[2].findViewById(R.id.round_2);
        roundViews[3] = layouts[3].findViewById(R.id.round_3);
        roundViews[4] = layouts[4].findViewById(R.id.round_4);

        rowViews = new View[5];
        rowViews[0] = layouts[0].findViewById(R.id.row_0);
        rowViews[1] = layouts[1].findViewById(R.id.row_1);
        rowViews[2] = layouts[2].findViewById(R.id.row_2);
        rowViews[3] = layouts[3].findViewById(R.id.row_3);
        rowViews[4] = layouts[4].findViewById(R.id.row_4);

        statusIcons = new ImageView[5];
        statusIcons[0] = layouts[0].findViewById(R.id.icon_0);
        statusIcons[1] = layouts[1].findViewById(R.id.icon_1);
        statusIcons[2] = layouts[2].findViewById(R.id.icon_2);
        statusIcons[3] = layouts[3].findViewById(R.id.icon_3);
        statusIcons[4] = layouts[4].findViewById(R.id.icon_4);

        ticks = new ImageView[5][2];
        ticks[0][0] = layouts[0].findViewById(R.id.tick_0_0);
        ticks[1][0] = layouts[1].findViewById(R.id.tick_1_0);
        ticks[2][0] = layouts[2].findViewById(R.id.tick_2_0);
        ticks[3][0] = layouts[3].findViewById(R.id.tick_3_0);
        ticks[4][0] = layouts[4].findViewById(R.id.tick_4_0);
        ticks[0][1] = layouts[0].findViewById(R.id.tick_0_1);
        ticks[1][1] = layouts[1].findViewById(R.id.tick_1_1);
        ticks[2][1] = layouts[2].findViewById(R.id.tick_2_1);
        ticks[3][1] = layouts[3].findViewById(R.id.tick_3_1);
        ticks[4][1] = layouts[4].findViewById(R.id.tick_4_1);

        cellViews = new View[5][5];
        cellViews[0][0] = layouts[0].findViewById(R.id.cell_0_0);
        cellViews[1][0] = layouts[1].findViewById(R.id.cell_1_0);
        cellViews[2][0] = layouts[2].findViewById(R.id.cell_2_0);
        cellViews[3][0] = layouts[3].findViewById(R.id.cell_3_0);
        cellViews[4][0] = layouts[4].findViewById(R.id.cell_4_0);
        cellViews[0][1] = layouts[0].findViewById(R.id.cell_0_1);
        cellViews[1][1] = layouts[1].findViewById(R.id.cell_1_1);
        cellViews[2][1] = layouts[2].findViewById(R.id.cell_2_1);
        cellViews[3][1] = layouts[3].findViewById(R.id.cell_3_1);
        cellViews[4][1] = layouts[4].findViewById(R.id.cell_4_1);
        cellViews[0][2] = layouts[0].findViewById(R.id.cell_0_2);
        cellViews[1][2] = layouts[1].findViewById(R.id.cell_1_2);
        cellViews[2][2] = layouts[2].findViewById(R.id.cell_2_2);
        cellViews[3][2] = layouts[3].findViewById(R.id.cell_3_2);
        cellViews[4][2] = layouts[4].findViewById(R.id.cell_4_2);
        cellViews[0][3] = layouts[0].findViewById(R.id.cell_0_3);
        cellViews[1][3] = layouts[1].findViewById(R.id.cell_1_3);
        cellViews[2][3] = layouts[2].findViewById(R.id.cell_2_3);
        cellViews[3][3] = layouts[3].findViewById(R.id.cell_3_3);
        cellViews[4][3] = layouts[4].findViewById(R.id.cell_4_3);
        cellViews[0][4] = layouts[0].findViewById(R.id.cell_0_4);
        cellViews[1][4] = layouts[1].findViewById(R.id.cell_1_4);
        cellViews[2][4] = layouts[2].findViewById(R.id.cell_2_4);
        cellViews[3][4] = layouts[3].findViewById(R.id.cell_3_4);
        cellViews[4][4] = layouts[4].findViewById(R.id.cell_4_4);

        normalBackground = R.drawable.score_normal;
        activeBackground = R.drawable.score_active;
        scoreBackground = R.drawable.score_name;
        successBackground = R.drawable.score_success;
        cellBackground = R.drawable.score_cell;

        // Every total starts out showing "0".
        for (TextView totalView : totalViews) totalView.setText("0");
    }

    public void setPlayerName(int player, String name) {
        // Dropping the selection stops a later setActiveRow from repainting this row with the
        // normal background, which would cover the name background.
        if (player == selectedRow) selectedRow = -1;
        rowViews[player].setBackgroundResource(scoreBackground);
        roundViews[player].setText(name);
    }

    public void setRoundResult(int player, String score, boolean success) {
        // resetRow puts the normal background back; then the round text becomes the score.
        if (player == selectedRow) selectedRow = -1;
        resetRow(player);
        roundViews[player].setText(score);
        // All five of the player's cells get the same treatment, and resource 0 removes the
        // background.
        for (int round=0; round<5; round++) {
            if (success) {
                cellViews[player][round].setBackgroundResource(successBackground);
            } else {
                cellViews[player][round].setBackgroundResource(0);
            }
        }
    }

    public void resetRow(int row) {
        rowViews[row].setBackgroundResource(normalBackground);
    }

    public void resetAll() {
        for (int i=0; i<rowViews.length; i++) resetRow(i);
    }

    public void clearCells() {
        // Both loops run over 0..4, so all 25 cells lose their background. Row backgrounds are
        // left as they are while the selection is forgotten.
        for (int round=0; round<5; round++) for (int j=0; j<5; j++) cellViews[round][j].setBackgroundResource(0);
        selectedRow = -1;
    }

    public void showActiveIcon(int player) {
        for (int i=0; i<statusIcons.length; i++) {
            // A player outside 0..4, such as -1, hides every icon.
            if (i == player) {
                statusIcons[i].setVisibility(View.VISIBLE);
            } else {
                statusIcons[i].setVisibility(View.GONE);
            }
        }
    }

    public void setTotal(int player, int total) {
        totalViews[player].setText(String.valueOf(total));
    }

    public void setTicks(int[] roundTicks) {
        // roundTicks[j] gives row j's tick count: 0 hides both, 1 shows the first and 2 shows
        // both. Any other value leaves both unchanged, and the array must not be longer than five.
        for (int j=0; j<roundTicks.length; j++) {
            switch (roundTicks[j]) {
                case 0:
                    ticks[j][0].setVisibility(View.GONE);
                    ticks[j][1].setVisibility(View.GONE);
                    break;
                case 1:
                    ticks[j][0].setVisibility(View.VISIBLE);
                    ticks[j][1].setVisibility(View.GONE);
                    break;
                case 2:
                    ticks[j][0].setVisibility(View.VISIBLE);
                    ticks[j][1].setVisibility(View.VISIBLE);
            }
        }
    }

    public void setActiveRow(int row) {
        // The previous highlight is restored before the new row takes the active background; row
        // must be in 0..4.
        if (selectedRow != -1) rowViews[selectedRow].setBackgroundResource(normalBackground);
        selectedRow = row;
        rowViews[selectedRow].setBackgroundResource(activeBackground);
    }
}
