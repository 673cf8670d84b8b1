package sorting;

import com.belnoza.android.domain.Genero;

import java.util.function.Function;

/**
 * Sort key for Comparator.comparing: the genre's displayed title.
 */
public class GeneroSortKey implements Function<Genero, String> {

    @Override
    public String apply(Genero item) {
        return item.getGeneroTitulo();
    }
}
