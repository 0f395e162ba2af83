package cn.obnotra.iov.app.data.provider;

/**
 * Read-only positional access to a list of entities: the count, the entity at a position, and its
 * row id.
 */
public interface EntityLoader<Entity> {

    public int getCount();

    public Entity getEntity(int position);

    public long getId(int position);
}
