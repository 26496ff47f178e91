/*
 * Holds the chat messages shown to players, stored in messages.yml. After each load, every String
 * and List field declared in this class is passed through IridiumColorAPI.process. create sets up
 * the YAML configurer and DeColorSerializer, binds the file, then saves defaults and loads.
 */
package pl.welletra.schowek.configuration;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.configuration.serializer.DeColorSerializer;
import pl.welletra.schowek.lib.okaeri.configs.ConfigManager;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer;

public class MessageConfiguration extends OkaeriConfig {
    /**
     * Tokens in braces, such as {PERMISSION}, {ITEM} and {AMOUNT}, are left as literal text for
     * the code that sends the message.
     */
    public String noPermission = "&#d10000Nie posiadasz uprawnienia &6{PERMISSION}&c!";
    public String noHasItemInDeposit = "&cNie posiadasz tego przedmiotu w schowku!";
    public String maxItemInInventory = "&cMasz maksymalną ilość tego przedmiotu w ekwipunku!";
    public String withdrawItemSuccess = "&aPomyślnie wypłaciłeś &6{ITEM} x{AMOUNT}";
    public String withdrawItemsSuccess = "&aPomyślnie wypłaciłeś przedmioty!";
    public String tooManyItems = "&cPosiadasz za dużo &6{ITEM}&c! &6{AMOUNT} &czostało usunięte z Twojego ekwipunku i dodane do &6/schowek&c.";

    public String reloadSuccess = "&aPrzeładowano konfiguracje pluginu!";

    @Override
    public OkaeriConfig load() {
        super.load();
        // getDeclaredFields returns only the fields declared in this class, so inherited fields
        // are skipped. Each field is handled inside its own try, so a failure is printed and the
        // loop moves on to the rest.
        for (Field field : getClass().getDeclaredFields()) {
            try {
                if (field.getType().equals(String.class)) {
                    field.set(this, IridiumColorAPI.process((String) field.get(this)));
                }
                if (field.getType().equals(List.class)) {
                    // This cast is unchecked. A list whose elements are not Strings, or that
                    // cannot be changed in place, throws here, and the catch below prints the
                    // error.
                    List<String> list = (List<String>) field.get(this);
                    list.replaceAll(IridiumColorAPI::process);
                }
            } catch (Exception exception) {
                exception.printStackTrace(System.err);
            }
        }
        return this;
    }

    public static MessageConfiguration create(JavaPlugin plugin) {
        return ConfigManager.create(MessageConfiguration.class, (it) -> {
            it.withConfigurer(new YamlBukkitConfigurer());
            it.withSerdesPack(registry -> registry.register(new DeColorSerializer()));
            it.withBindFile(new File(plugin.getDataFolder(), "messages.yml"));
            it.saveDefaults();
            it.load(true);
        });
    }

}
