package sorting;

import com.belnoza.android.domain.Usuario;

import java.util.function.Function;

/**
 * Sort key for Comparator.comparing: the user's displayed name.
 */
public class UsuarioSortKey implements Function<Usuario, String> {

    @Override
    public String apply(Usuario item) {
        return item.getUsuarioUsuario();
    }
}
