package duplication;

/**
 * Where a tracked stack was found.
 */
public enum SafeguardFeatures {
    /**
     * Not the same type as config.SafeguardFeatures; refer to each one by its package.
     */
    PLAYER_INVENTORY,
    ENDER_CHEST,
    BACKPACK,
    VEST,
    VAULT,
    MENU,
    ITEM_ENTITY,
    CONTAINER_ENTITY,
    BLOCK_ENTITY
}
