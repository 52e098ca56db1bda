/*
 * Shows a six-page tutorial: the previous and next buttons step a page index, and actualizarPagina
 * clamps that index, toggles the buttons and fills the title, message and image views from three
 * parallel arrays. onCreate must fill the arrays and look up every view and button before the
 * first actualizarPagina call, because that method reads all of them. Reaching the last page logs
 * one tutorial-complete analytics event per activity instance.
 */
package ixrabex.portugues.actividades;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import ixrabex.portugues.R;

public class TutorialActivity extends AppCompatActivity {

    private String[] mensajes, titulos;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Guards the tutorial-complete event, so stepping back and then forward onto the last page
     * again does not log it a second time.
     */
    private boolean logTutorialCompleto = false;

    private int[] imagenes;

    private ImageButton botonSiguiente, botonAnterior;

    private int paginaActual;

    private ImageView imageView;

    private TextView tituloTextView, mensajeTextView;

    /**
     * Clamps paginaActual to 0..5 before indexing, so each array must hold exactly six entries; a
     * click that would pass either end is undone here. Only the button for the end just reached is
     * disabled, and any middle page enables both.
     */
    private void actualizarPagina() {
        if (paginaActual <= 0) {
            paginaActual = 0;
            botonAnterior.setEnabled(false);
        } else if (paginaActual >= 5) {
            paginaActual = 5;
            botonSiguiente.setEnabled(false);

            if (!logTutorialCompleto) {
                logTutorialCompleto = true;

                Bundle params = new Bundle();
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, params);
            }
        } else {
            setButtonsEnabled();
        }

        tituloTextView.setText(titulos[paginaActual]);
        mensajeTextView.setText(mensajes[paginaActual]);
        imageView.setImageResource(imagenes[paginaActual]);
    }

    private void setButtonsEnabled() {
        botonAnterior.setEnabled(true);
        botonSiguiente.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        imageView = findViewById(R.id.image);
        tituloTextView = findViewById(R.id.title);
        mensajeTextView = findViewById(R.id.text);

        // The three arrays are indexed by the same page number and must keep the length that
        // matches the bound of 5 in actualizarPagina.
        titulos = new String[6];
        titulos[0] = getResources().getString(R.string.tutorial_0_title);
        titulos[1] = getResources().getString(R.string.tutorial_1_title);
        titulos[2] = getResources().getString(R.string.tutorial_2_title);
        titulos[3] = getResources().getString(R.string.tutorial_3_title);
        titulos[4] = getResources().getString(R.string.tutorial_4_title);
        titulos[5] = getResources().getString(R.string.tutorial_5_title);

        mensajes = new String[6];
        mensajes[0] = getResources().getString(R.string.tutorial_0_message);
        mensajes[1] = getResources().getString(R.string.tutorial_1_message);
        mensajes[2] = "";
        mensajes[3] = "";
        mensajes[4] = "";
        mensajes[5] = "";

        imagenes = new int[6];
        imagenes[0] = 0;
        imagenes[1] = 0;
        imagenes[2] = R.drawable.ic_tutorial_carta;
        imagenes[3] = R.drawable.ic_tutorial_trick;
        imagenes[4] = R.drawable.ic_tutorial_score;
        imagenes[5] = R.drawable.ic_tutorial_game;

        ImageButton cerrarButton = findViewById(R.id.buttonExit);
        cerrarButton.setOnClickListener((v) -> {
            // Close activity
            finish();
        });

        botonAnterior = findViewById(R.id.buttonAnterior);
        botonAnterior.setOnClickListener((v) -> {
            paginaActual--;
            actualizarPagina();
        });

        botonSiguiente = findViewById(R.id.buttonSiguiente);
        botonSiguiente.setOnClickListener((v) -> {
            paginaActual++;
            actualizarPagina();
        });

        // Starting at page 0 disables the previous button and fills the first page before any
        // click.
        paginaActual = 0;
        actualizarPagina();
    }
}
