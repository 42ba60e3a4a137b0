/*
 * Inflates the words game menu layout unattached and looks up twenty-four views by id in one pass,
 * exposing them as public final fields. These are the lbl and txt TextViews, and the img
 * ImageViews together with tonos, escribepinyin and trazos. inflate builds the tree and hands it
 * to the private constructor, and getRoot returns the same root for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/words_game_menu.xml. */
public final class WordsGameMenuBinding {
    private final View root;
    /**
     * Every field name equals its layout id, so renaming an id in the XML means renaming the field
     * and its lookup together.
     */
    public final TextView lblMultiopcion;
    public final TextView lblMultiopcionPinyin;
    public final TextView lblTablero;
    public final TextView lblContadorTrazos;
    public final TextView lblTonos;
    public final TextView lblEscribePinyin;
    public final TextView lblTrazos;
    public final TextView lblSimplificadoVsTradicional;
    public final ImageView imgMultiopcion;
    public final ImageView imgMultiopcionPinyin;
    public final ImageView imgTablero;
    public final ImageView imgContadorTrazos;
    public final ImageView imgSimplificadoVsTradicional;
    public final ImageView tonos;
    public final ImageView escribepinyin;
    public final ImageView trazos;
    public final TextView txtMultiopcion;
    public final TextView txtMultiopcionPinyin;
    public final TextView txtTablero;
    public final TextView txtStrokeCount;
    public final TextView txtEscribePinyin;
    public final TextView txtTono;
    public final TextView txtStrokeWriting;
    public final TextView txtSimplificadoVsTradicional;

    /**
     * Lookups run once, against the inflated root, and the fields are final. A view swapped into
     * the tree later is not reached through them, and a missing id leaves its field null.
     */
    private WordsGameMenuBinding(View root) {
        this.root = root;
        lblMultiopcion = root.findViewById(R.id.lblMultiopcion);
        lblMultiopcionPinyin = root.findViewById(R.id.lblMultiopcionPinyin);
        lblTablero = root.findViewById(R.id.lblTablero);
        lblContadorTrazos = root.findViewById(R.id.lblContadorTrazos);
        lblTonos = root.findViewById(R.id.lblTonos);
        lblEscribePinyin = root.findViewById(R.id.lblEscribePinyin);
        lblTrazos = root.findViewById(R.id.lblTrazos);
        lblSimplificadoVsTradicional = root.findViewById(R.id.lblSimplificadoVsTradicional);
        imgMultiopcion = root.findViewById(R.id.imgMultiopcion);
        imgMultiopcionPinyin = root.findViewById(R.id.imgMultiopcionPinyin);
        imgTablero = root.findViewById(R.id.imgTablero);
        imgContadorTrazos = root.findViewById(R.id.imgContadorTrazos);
        imgSimplificadoVsTradicional = root.findViewById(R.id.imgSimplificadoVsTradicional);
        tonos = root.findViewById(R.id.tonos);
        escribepinyin = root.findViewById(R.id.escribepinyin);
        trazos = root.findViewById(R.id.trazos);
        txtMultiopcion = root.findViewById(R.id.txtMultiopcion);
        txtMultiopcionPinyin = root.findViewById(R.id.txtMultiopcionPinyin);
        txtTablero = root.findViewById(R.id.txtTablero);
        txtStrokeCount = root.findViewById(R.id.txtStrokeCount);
        txtEscribePinyin = root.findViewById(R.id.txtEscribePinyin);
        txtTono = root.findViewById(R.id.txtTono);
        txtStrokeWriting = root.findViewById(R.id.txtStrokeWriting);
        txtSimplificadoVsTradicional = root.findViewById(R.id.txtSimplificadoVsTradicional);
    }

    public static WordsGameMenuBinding inflate(LayoutInflater inflater) {
        // The root is kept as a plain View, so the layout may use any root class. With a null
        // parent, the root's own layout_ attributes from the XML are not turned into layout
        // parameters.
        return new WordsGameMenuBinding(inflater.inflate(R.layout.words_game_menu, null, false));
    }

    public View getRoot() {
        return root;
    }
}
