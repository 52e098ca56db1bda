/*
 * Holds the game configuration in one shared instance: getInstance lazily creates one with
 * built-in defaults, while the Context constructor reads saved preferences (falling back to
 * resource defaults) and installs itself as that instance. The chosen difficulty picks one
 * strategy class name for seats 1 to 4, and the game length sets the starting score that
 * GameSession hands to the Scoreboard.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;

import ixrabex.portugues.R;

public class GameSettings {
    
    private int playerCount = 5;
    private final String[] playerNames = new String[] { "Jugador", "Chef", "Lola", "Tito", "Rober" };
    private String difficulty = "Difícil";
    private int difficultyIndex = 2;
    private String gameLength = "Normal"; // game duration
    private int targetScore = 15; // game score limit
    /**
     * strategies holds one class name per seat; basicStrategies is the pool that the difficulty
     * chooses from.
     */
    private final String[] strategies, basicStrategies;
    private int speed = 80; // change animation speed
    private boolean soundEnabled = true;
    
    /**
     * Replaced whenever the Context constructor runs, so getInstance returns the object built most
     * recently.
     */
    private static GameSettings instance;
    
    private GameSettings(){
        basicStrategies = new String[] { "ixrabex.portugues.jugadores.EstrategiaPortuguesBasica", "ixrabex.portugues.jugadores.EstrategiaPortuguesPro" };
        strategies = new String[] { "ixrabex.portugues.jugadores.EstrategiaPortuguesPro", "ixrabex.portugues.jugadores.EstrategiaPortuguesPro", "ixrabex.portugues.jugadores.EstrategiaPortuguesPro", "ixrabex.portugues.jugadores.EstrategiaPortuguesPro", "ixrabex.portugues.jugadores.EstrategiaPortuguesPro" };
    }
    
    public static GameSettings getInstance(){
        if (instance == null)
            instance = new GameSettings();
        
        return instance;
    }
    
    public String getStrategy(int i){
        return strategies[i];
    }

    public int getSpeed(){
        return speed;
    }

    public String getDifficulty(){
        return difficulty;
    }

    public String getPlayerName(int i){
        return playerNames[i];
    }

    public int getPlayerCount(){
        return playerCount;
    }

    public String getGameLength(){
        return gameLength;
    }

    public int getTargetScore(){
        return targetScore;
    }

    public boolean isSoundEnabled(){
        return soundEnabled;
    }
    
    /**
     * The instance is assigned only at the end, after every field has been read.
     */
    public GameSettings(Context c) {
        this();
        
        Resources r = c.getResources();
        
        SharedPreferences prefs = c.getSharedPreferences("PortuguesConfigFILE", Context.MODE_PRIVATE);
        
        playerNames[0] = prefs.getString("jugador_0", (String) r.getText(R.string.jugador_0));
        playerNames[1] = prefs.getString("jugador_1", (String) r.getText(R.string.jugador_1));
        playerNames[2] = prefs.getString("jugador_2", (String) r.getText(R.string.jugador_2));
        playerNames[3] = prefs.getString("jugador_3", (String) r.getText(R.string.jugador_3));
        playerNames[4] = prefs.getString("jugador_4", (String) r.getText(R.string.jugador_4));
        
        difficulty = prefs.getString("dificultad", (String) r.getText(R.string.dificultad_defecto));
        
        TypedArray dificultades = r.obtainTypedArray(R.array.dificultades);
        
        // Position i in the resource array chooses basicStrategies[i] for seats 1 to 4 and makes
        // difficultyIndex 1-based: a match at 1 gives index 2. With no match, the defaults stay.
        for (int i = 0; i < dificultades.length(); i++) {
            if (dificultades.getString(i).equals(difficulty)) {
                difficultyIndex = i + 1;
                strategies[1] = strategies[2] = strategies[3] = strategies[4] = basicStrategies[i];
                break;
            }
        }
        
        // GameSession will not start unless exactly this many players have been added.
        playerCount = prefs.getBoolean("cuatro_jugs", false) ? 4 : 5;
        
        gameLength = prefs.getString("partida", (String) r.getText(R.string.partida_defecto));
        
        // An unrecognised length keeps the existing target score of 15.
        switch (gameLength) {
            case "Corta":
                targetScore = 10;
                break;
            case "Normal":
                targetScore = 15;
                break;
            case "Larga":
                targetScore = 20;
                break;
            case "Muy larga":
                targetScore = 25;
                break;
        }
        
        // The default lies below the maximum by half the range.
        speed = prefs.getInt("rapidez", r.getInteger(R.integer.speed_max) - r.getInteger(R.integer.speed_range) / 2);
        
        soundEnabled = prefs.getBoolean("sonido", true);
        
        instance = this;
    }
}
