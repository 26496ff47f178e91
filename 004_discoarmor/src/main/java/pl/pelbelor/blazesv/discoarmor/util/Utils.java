/*
 * Translates '&' colour codes and turns ">>" and "<<" into guillemets, for both single strings and
 * lists of strings.
 */
package pl.pelbelor.blazesv.discoarmor.util;

import java.util.List;

import javax.annotation.Nonnull;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;

public class Utils {

    public static String colored(@Nonnull String msg)
    {
        msg = ChatColor.translateAlternateColorCodes('&', msg);
        msg = StringUtils.replace(msg, ">>", "»");
        msg = StringUtils.replace(msg, "<<", "«");
        return msg;
    }

    public static List colored(@Nonnull List<String> msgs)
    {
        // The given list is changed in place and then returned, so it must support set.
        for(int i = 0; i < msgs.size(); i++)
            msgs.set(i, colored(msgs.get(i)));

        return msgs;
    }

}
