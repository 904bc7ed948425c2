/*
 * Finds an IItemHandler for a player by reflecting into Forge capability internals. It first
 * checks ModList, then obtains the player's CapabilityDispatcher through a no-argument
 * CapabilityProvider method. It scans the dispatcher's parallel name and provider arrays for a
 * name matching a decoded string, and searches that provider for a field that is, or holds, an
 * IItemHandler. Dispatcher members are located once; the handler field is re-found when the
 * provider's class changes or the last search failed. Every failure returns null instead of
 * throwing.
 */
package vault;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;

import strings.StringDecoder;

import org.jetbrains.annotations.Nullable;

public final class VaultHandlerLocator {

    private static final String modId = "tcdeuaddons";
    private static final String vaultResourceId = "tcdeuaddons:vault";

    /**
     * Set before the lookup runs, so a lookup that found nothing is never retried.
     */
    private static boolean initialized;
    private static @Nullable Method playerCapabilityMethod;
    private static @Nullable Field slotNamesField;
    private static @Nullable Field slotHandlersField;
    private static @Nullable Class<?> cachedHandlerClass;
    private static @Nullable Field handlerField;
    private static @Nullable Field nestedHandlerField;

    public static @Nullable IItemHandler getVaultHandler(ServerPlayer player) {
        // When the ModList check fails, no reflection is set up at all.
        if (!ModList.get().isLoaded(StringDecoder.decrypt("MgLOm6/RchLfVI8=", 1581915104))) {
            return null;
        }

        ensureReflectionReady();
        // Each of these three must have been found, or no handler can be located.
        if (playerCapabilityMethod == null || slotNamesField == null || slotHandlersField == null) {
            return null;
        }

        try {
            Object extension = playerCapabilityMethod.invoke(player);
            if (extension == null) {
                return null;
            }

            String[] slotNames = (String[]) slotNamesField.get(extension);
            Object[] slotHandlers = (Object[]) slotHandlersField.get(extension);
            // The arrays are treated as parallel, so name i belongs to provider i; the shorter
            // length keeps both indexes in range.
            int limit = Math.min(slotNames.length, slotHandlers.length);
            for (int i = 0; i < limit; i++) {
                if (StringDecoder.decrypt("Bnk3XQDvUpSv9qDpOeNUgBo=", 1136742236).equals(slotNames[i])) {
                    // The first matching name wins and its provider decides the result, even if
                    // that is null.
                    return resolveHandler(slotHandlers[i]);
                }
            }
            return null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    // Looks up the capability dispatcher accessor and its name/provider arrays once
    private static synchronized void ensureReflectionReady() {
        if (initialized) {
            return;
        }
        // Marked before the try, so a thrown exception also ends further attempts.
        initialized = true;

        try {
            for (Method method : CapabilityProvider.class.getDeclaredMethods()) {
                // The first declared zero-argument method returning CapabilityDispatcher is taken;
                // getDeclaredMethods has no fixed order, so several matches could pick any one.
                if (method.getParameterCount() != 0 || method.getReturnType() != CapabilityDispatcher.class) {
                    continue;
                }
                method.setAccessible(true);
                playerCapabilityMethod = method;
                break;
            }

            for (Field field : CapabilityDispatcher.class.getDeclaredFields()) {
                // If several fields match, the last one scanned replaces the earlier choice, for
                // names and for providers alike.
                if (field.getType() == String[].class) {
                    field.setAccessible(true);
                    slotNamesField = field;
                    continue;
                }

                if (field.getType().isArray()
                        && INBTSerializable.class.isAssignableFrom(field.getType().getComponentType())) {
                    field.setAccessible(true);
                    slotHandlersField = field;
                }
            }
        } catch (RuntimeException ignored) {
            // Clears partial results so getVaultHandler sees nothing to use.
            playerCapabilityMethod = null;
            slotNamesField = null;
            slotHandlersField = null;
        }
    }

    private static @Nullable IItemHandler resolveHandler(Object slotExtension) throws IllegalAccessException {
        if (slotExtension == null) {
            return null;
        }

        // The cache is keyed by runtime class, and a failed search leaves handlerField null, so
        // that class is searched again on the next call.
        if (cachedHandlerClass != slotExtension.getClass() || handlerField == null) {
            findHandlerField(slotExtension);
        }
        if (handlerField == null) {
            return null;
        }

        Object container = handlerField.get(slotExtension);
        if (container == null) {
            return null;
        }

        // A null nested field means handlerField itself is typed as an IItemHandler; instanceof
        // also turns a null or mismatched value into null.
        if (nestedHandlerField == null) {
            return container instanceof IItemHandler itemHandler ? itemHandler : null;
        }

        Object handler = nestedHandlerField.get(container);
        return handler instanceof IItemHandler itemHandler ? itemHandler : null;
    }

    // Finds a field holding an item handler directly, or a field whose value holds one
    private static synchronized void findHandlerField(Object slotExtension) throws IllegalAccessException {
        // Fields are cleared before searching, so a search that finds nothing leaves handlerField
        // null.
        cachedHandlerClass = slotExtension.getClass();
        handlerField = null;
        nestedHandlerField = null;

        Class<?> type = slotExtension.getClass();
        // Subclass fields are checked before superclass fields; the first direct or nested match
        // ends the search.
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (IItemHandler.class.isAssignableFrom(field.getType())) {
                    handlerField = field;
                    return;
                }

                // The nested search uses this instance's field value, so the chosen pair is then
                // reused for every later provider of the same class.
                Field nested = findNestedField(field.get(slotExtension));
                if (nested != null) {
                    handlerField = field;
                    nestedHandlerField = nested;
                    return;
                }
            }
            type = type.getSuperclass();
        }
    }

    /**
     * Matches by the declared field type, not its current value, taking the first non-static
     * IItemHandler field found up the superclass chain.
     */
    private static @Nullable Field findNestedField(@Nullable Object container) {
        if (container == null) {
            return null;
        }
        Class<?> type = container.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (IItemHandler.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return field;
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }
}
