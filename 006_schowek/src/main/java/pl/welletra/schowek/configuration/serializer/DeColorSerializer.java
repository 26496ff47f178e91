package pl.welletra.schowek.configuration.serializer;

import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectTransformer;

/**
 * Writes texts with their colours turned back into '&' codes, so messages coloured on load are saved as they
 * were written.
 */
public class DeColorSerializer extends ObjectTransformer<String, String> {

    public DeColorSerializer() {
        super(String.class, String.class);
    }

    @Override
    public String transform(String data) {
        // Any string passed through is written back with '&' codes, not only messages.
        return IridiumColorAPI.deColor(data);
    }
}
