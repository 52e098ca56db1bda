/*
 * Builds a ranking table of players as a TableLayout, made of a header row and then one centred
 * text row per player. Rows are ordered by the position in puestos, and names come from
 * GameSettings by player index.
 */
package game.cards;

import app.game.GameSettings;

import android.content.Context;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class ScoreTableView extends TableLayout {
    private final Context context;

    public ScoreTableView(Context context) {
        super(context);
        this.context = context;
    }

    private void addRow(String position, String name, String score, String hands) {
        TableRow row = new TableRow(this.context);
        TextView cell1 = new TextView(this.context);
        cell1.setText(position);
        cell1.setGravity(Gravity.CENTER);
        TextView cell2 = new TextView(this.context);
        cell2.setText(name);
        cell2.setGravity(Gravity.CENTER);
        TextView cell3 = new TextView(this.context);
        cell3.setText(score);
        cell3.setGravity(Gravity.CENTER);
        TextView cell4 = new TextView(this.context);
        cell4.setText(hands);
        cell4.setGravity(Gravity.CENTER);
        row.addView(cell1);
        row.addView(cell2);
        row.addView(cell3);
        row.addView(cell4);
        addView(row);
    }

    public void populateTable(int[] puntos, int[] jugadas, int[] puestos) {
        addRow("   #   ", "  Jugador  ", "   TOTAL   ", "   Ronda   ");
        // For each position i from 1 to n, every player holding position i is added, so ties give
        // several rows with the same number and a position outside 1..n gives no row. For example,
        // puestos {2,1,3} lists player 1, then player 0, then player 2. jugadas and puestos need
        // at least as many entries as puntos, and a second call appends another header and set of
        // rows.
        for (int i=1; i<=puntos.length; i++) {
            for (int j=0; j<puntos.length; j++) {
                if (puestos[j] == i) {
                    addRow(String.valueOf(i), GameSettings.getInstance().getPlayerName(j), String.valueOf(puntos[j]), String.valueOf(jugadas[j]));
                }
            }
        }
    }
}
