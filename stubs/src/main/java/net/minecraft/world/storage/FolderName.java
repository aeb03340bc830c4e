// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a folder inside the world folder.
package net.minecraft.world.storage;

public class FolderName {
    public static final FolderName field_237253_i_ = new FolderName(".");
    private final String fileName;

    public FolderName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
