package coroa.comercial;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app on Robolectric, which stands in for Android, answering as a user
 * who allows what it asks, and prints the home screen once the splash is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {
    @Test
    public void inicia() throws Exception {
        Aparelho aparelho = new Aparelho();
        main tela = aparelho.abre();
        aparelho.espera(2500);
        ListView menu = tela._listmenu.getObject();
        System.out.println("== " + tela.getTitle() + " ==");
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            System.out.println("- " + textos(item));
        }
    }

    static String textos(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                sb.append(textos(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
