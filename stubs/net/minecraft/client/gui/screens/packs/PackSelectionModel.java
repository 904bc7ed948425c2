// Stand-in for Minecraft's pack screen model: the selected packs in order, moved up and down, committed to the repository.
package net.minecraft.client.gui.screens.packs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

public class PackSelectionModel {
    private final PackRepository repository;
    final List<Pack> f_99903_;

    public PackSelectionModel(PackRepository repository) {
        this.repository = repository;
        this.f_99903_ = new ArrayList<>(repository.m_10524_());
    }

    public Stream<Entry> getSelected() { return List.copyOf(f_99903_).stream().map(EntryBase::new); }

    public void commit() { repository.m_10509_(f_99903_.stream().map(Pack::m_10446_).toList()); }

    public interface Entry {
        boolean canMoveUp();

        boolean canMoveDown();

        void moveUp();

        void moveDown();
    }

    public class EntryBase implements Entry {
        private final Pack f_99933_;

        public EntryBase(Pack pack) { f_99933_ = pack; }

        public boolean canMoveUp() { return f_99903_.indexOf(f_99933_) > 0; }

        public boolean canMoveDown() { return f_99903_.indexOf(f_99933_) < f_99903_.size() - 1; }

        public void moveUp() { move(-1); }

        public void moveDown() { move(1); }

        private void move(int by) {
            int index = f_99903_.indexOf(f_99933_);
            Collections.swap(f_99903_, index, index + by);
        }
    }
}
