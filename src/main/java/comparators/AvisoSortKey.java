package comparators;

import com.belnoza.android.domain.Aviso;

import java.util.function.Function;

/**
 * Sort key for Comparator.comparing: the warning's displayed title.
 */
public class AvisoSortKey implements Function<Aviso, String> {

    @Override
    public String apply(Aviso item) {
        return item.getAvisoTitulo();
    }
}
