package comparators;

import com.belnoza.android.domain.Categoria;

import java.util.function.Function;

/**
 * Sort key for Comparator.comparing: the category's displayed title.
 */
public class CategoriaSortKey implements Function<Categoria, String> {

    @Override
    public String apply(Categoria item) {
        return item.getCategoriaTitulo();
    }
}
