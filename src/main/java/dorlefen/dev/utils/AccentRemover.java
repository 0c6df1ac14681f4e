package dorlefen.dev.utils;

import java.text.Normalizer;

/**
 * Strips accents: letters are decomposed and their combining marks dropped, and the Vietnamese
 * đ/Đ, which has no decomposition, becomes d/D.
 */
public class AccentRemover {

    public static String removeAccent(String s) {
        String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('\u0111', 'd').replace('\u0110', 'D');
    }
}
