package cn.uc.gamesdk.sa.iface;

public interface IClassLoader {
    IDispatcher getDispatcher(String moduleId);

    IModuleInfo getModuleInfo(String moduleId);
}
