/*
 * Decides which plugin APKs the shell loads, and keeps an install directory of them verified
 * against a checksum file named pm. getPlugins is the entry point. It reuses installed plugins
 * when they exist and the packaged assets list holds nothing newer. It merges verified downloads
 * either by copying them over now or by using them in place. It falls back to copying every APK
 * out of assets when assets are newer, nothing is installed, or verification fails. Checksum maps
 * are keyed by APK file name and package maps by package name, and the asset list and local
 * checksums are loaded once and cached on the instance.
 */
package cn.uc.gamesdk.sa.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.FileDigest;
import cn.uc.gamesdk.sa.util.FileUtils;
import cn.uc.gamesdk.sa.logs.ShellLogger;
import cn.uc.gamesdk.sa.logs.StatLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PluginInstaller {
	/**
	 * Each checksum file holds one "fileName,digest" line per APK, in both the install and
	 * download directories.
	 */
	private static final String CHECKSUM_FILE_NAME = "pm";
	private static final String MODULES_LIST_NAME = "modules.list";
	/**
	 * The state stays STATE_DEFAULT until a path changes it. installFromAssets sets FROM_ASSETS.
	 * MERGED_NEW means downloads were copied into installDir, and MERGED_OLD means they were
	 * returned from the download directory without copying.
	 */
	public static final int STATE_FROM_ASSETS = 1;
	public static final int STATE_DEFAULT = 2;
	public static final int STATE_MERGED_NEW = 3;
	public static final int STATE_MERGED_OLD = 4;
	
	/**
	 * Package name to PluginEntry, parsed once from the assets list.
	 */
	private Map assetModules;
	/**
	 * APK file name to digest from the download directory's pm file; only verifyDownloadedPlugins
	 * sets it, so it must run before installPlugins reads it.
	 */
	private Map downloadedSignatures;
	/**
	 * APK file name to digest for installDir, loaded once and then updated in memory by
	 * installPlugins.
	 */
	private Map localSignatures;
	private String downloadDir;
	private String assetsDir;
	private String installDir;
	private int state = STATE_DEFAULT;
	
	public PluginInstaller(String assetsDir,String installDir,String downloadDir) {
		this.assetsDir = assetsDir;
		this.installDir = installDir;
		this.downloadDir = downloadDir;
		
		Assertions.assertTrue(assetsDir != null && installDir != null);
	}
	
	/**
	 * 读取assets目录中的插件列表文件
	 */
	private Map loadModuleList(Context context,String dir) {
		Map resultMap = new HashMap();		
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			is = am.open(dir + File.separator + MODULES_LIST_NAME);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			while (true) {
				String line = br.readLine();
				if(line != null){
					String[] fields = line.split(","
							);
					// A line "pkg,5,d" becomes pkg -> PluginEntry(version 5, digest d); lines with
					// fewer than three comma fields are skipped, and extra fields are ignored.
					if (fields.length >= 3 ) {
						String packageName = fields[0];
						// A non-numeric version throws NumberFormatException, which ends parsing
						// at that line.
						int version = Integer.valueOf(fields[1]);
						String digest = fields[2];
						resultMap.put(packageName, new PluginEntry(this, version, digest));
					}
				}else{
					break;
				}
			}
		} catch (Exception e) {
			Assertions.fail(e);
		} finally {
			FileUtils.closeQuietly(is);
		}
		
		return resultMap;
	}
	
	/**
	 * 把插件复制到安装目录中
	 * @return 被替换的旧插件
	 */
	private Map installPlugins(Map currents,Map newPlugins){
		// Returns the replaced PackageInfos keyed by package name; currents is updated in place,
		// so the caller sees the new set.
		Map oldPlugins = new HashMap();
		loadLocalSignatures();
		for (Iterator iterator = newPlugins.entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();
			String key = (String) entry.getKey();
			PackageInfo info = (PackageInfo) entry.getValue();
			String sourceFileName = info.applicationInfo.sourceDir; //下载目录中的插件路径
			String targetFileName;
			
			PackageInfo oldInfo = (PackageInfo) currents.get(key);
			if (oldInfo == null) {
				// A package that is not yet installed gets a new file in installDir with the same
				// name as the downloaded file.
				targetFileName = installDir + File.separator + new File(info.applicationInfo.sourceDir).getName(); //构造一个安装目录中新的插件路径
				currents.put(key, info);
			} else {
				// An existing package keeps its old file path, so the download overwrites that
				// file and its pm entry keeps the same file name.
				targetFileName = oldInfo.applicationInfo.sourceDir; //替换安装目录中的老的插件
				info.applicationInfo.sourceDir = targetFileName;
				currents.put(key,info);
				oldPlugins.put(key, oldInfo);
			}
		
			// 复制更新插件包到安装目录中
			FileUtils.copyFile(sourceFileName, targetFileName); 
			
			File file = new File(targetFileName);
			String path = file.getName();
			// The digest is looked up under the download file name and stored under the install
			// file name; the two differ when an existing plugin's file had another name.
			localSignatures.put(path, downloadedSignatures.get(new File(sourceFileName).getName()));
		}
		
		// 把更新安装目录中的插件包加入到插件验证库签名中
		String pmPath = installDir + File.separator + CHECKSUM_FILE_NAME;
		// The whole local map is rewritten, so entries for plugins that were not updated are kept.
		saveSignatures(localSignatures, pmPath);
		return oldPlugins;
	}
	
	/**
	 * 保存验证签名
	 */
	private void saveSignatures(Map hashMap,String filePath){
		String writeInfo = "";
		for (Iterator iterator = hashMap.entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			// For {a.apk=x} this writes "a.apk,x\n"; an empty map writes an empty file; lines
			// follow the HashMap's iteration order.
			writeInfo += key + "," + value;
			writeInfo += "\n";
		}
		FileUtils.writeFile(filePath, writeInfo.getBytes());
	}
	
	/**
	 * 把插件从安装包assets目录中复制到数据安装目录中
	 */
	private boolean copyAssetDir(Context context,String from,String to){
		boolean result = false;
		
		AssetManager am = context.getAssets();
		
		String assetFiles[] = null;
		try {
			assetFiles = am.list(from);
		} catch (IOException e) {
			Assertions.fail(e);
			e.printStackTrace();
		}
		// An empty or unreadable asset directory aborts before anything is created in the target.
		if (assetFiles == null || assetFiles.length == 0) {
			Log.w("UCGameSDK","请确保apk包内包含assets/ucgamesdk目录，该目录是包含在UCGameSaSdk.jar文件中，很可能是打包时发生错误");
			Assertions.check(false,"No assets in " + from);
			// 退出
			return result;
		}
		
		FileUtils.mkdirs(to);
		
		boolean ret = true;
		for (int i = 0; i < assetFiles.length; i++) {
			String fileName = assetFiles[i];
			// Only APKs are copied, and a directory that holds no APK at all still returns true.
			if(fileName.endsWith(".apk") || fileName.endsWith(".APK") ){
				ret = ret
						&& copyAssetFile(am,from + File.separator
								+ fileName, to + File.separator + fileName);
				// The first failed copy stops the loop, and the target directory is then deleted,
				// so a partial set is removed.
				if(!ret) break;
			}
			
		}
		if (!ret) {
			FileUtils.deleteDirectory(to);
		}
		
		return  ret;
	}
	
	/**
	 * 复制assets目录中的文件到安装目录中
	 */
	private boolean copyAssetFile(AssetManager am,String from,String to) {

    	InputStream in = null;
    	FileOutputStream out = null;
		try {
	        byte buffer[] = new byte[4096];
			in = am.open(from);
			// append=false truncates any earlier copy of the same file.
			out = new FileOutputStream(new File(to), false);
			int rc = -1;
			while ((rc = in.read(buffer)) > 0) {
				out.write(buffer, 0, rc);
			}
			return true;
		} catch (IOException e) {
			ShellLogger.debug("", "", from+", "+to);
			Assertions.fail(e);
		} finally {
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(in);
		}
		return false;
	}
	
	/**
	 * 验证目录中的插件和校验文件中记录的一致性
	 * @param checksumsMap   插件文件名到摘要值的映射
	 */
	private boolean verifyFiles(File[] files,Map checksumsMap){
		boolean result = true;

		// A null listing counts as verified, and so does a directory with no APK; non-APK files
		// such as pm itself are ignored.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				String apkName = file.getName();
				/* 只有apk结尾的才需要计算 */
				if (apkName.endsWith(".apk") || apkName.endsWith(".APK")) {
					/*
					 * 计算文件摘要.
					 */
					String digestValue = FileDigest.digest(file);

					// Lookup is by bare file name, so the checksum map must use the same names as
					// the files on disk.
					String digestEntryValue = (String) checksumsMap
							.get(apkName);
					/*
					 * 取到的摘要值不存在，验证失败
					 */
					Assertions.assertTrue(digestEntryValue != null);
					if (digestEntryValue == null) {
						result = false;
						break;
					}
					// The first missing or mismatching digest fails the whole set.
					if (!digestEntryValue.equals(digestValue)) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 判断当前安装目录中是否存在插件
	 */
	private boolean hasLocalPlugins(){
		File pluginFile = new File(installDir);
		boolean exist = false;
		if (pluginFile.exists() && FileUtils.fileExists(installDir + File.separator+CHECKSUM_FILE_NAME)) {
			String files[] = pluginFile.list();
			// The count includes any entry, not only APKs.
			if (files != null && files.length >= 2) {// 至少包含校验文件和一个插件
				exist = true;
			}		
		}
		return exist;
	}
	
	/**
	 * 读取当前本地插件文件校验文件
	 */
	private void loadLocalSignatures(){
		// Once loaded, the map is reused, so the changes made by installPlugins are what
		// verifyCurrentPlugins later checks against.
		if(localSignatures == null){
			File localChecksumsFile = new File(installDir + File.separator + CHECKSUM_FILE_NAME);
			localSignatures = ChecksumFiles.readChecksums(localChecksumsFile);
		}
	}
	
	/**
	 * 获得指定目录中所有PackageInfo列表
	 */
	private Map loadPackageInfos(Context context,String path){
		File dir = new File(path);
		String files[] = dir.list();
		Map packageInfos = new HashMap();
		if (files != null) {
			PackageManager pm = context.getPackageManager();
			for (int i = 0; i < files.length; i++) {
				if(files[i].endsWith(".apk") || files[i].endsWith(".APK")){
					String pluginPath = path + File.separator + files[i];
					
					PackageInfo packageInfo = null;
					try {
						// getPackageArchiveInfo returns null for an unparsable file; the resulting
						// exception is caught and passed to Assertions.fail.
						packageInfo = pm.getPackageArchiveInfo(pluginPath,PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
						// sourceDir is set to the archive path so later steps can find the file
						// for copying and digest checks.
						packageInfo.applicationInfo.sourceDir = pluginPath;
						// Keyed by package name, so when two APKs share a package, only the one
						// listed later is kept.
						packageInfos.put(packageInfo.packageName, packageInfo);
					} catch (Exception e) {
						e.printStackTrace();
						Assertions.fail(e);
					}
				}
			}
		}
		return packageInfos;
	}
	
	/**
	 * 检验安装目录中的插件
	 */
	private boolean verifyCurrentPlugins(Map currents){
		boolean result = true;
		Collection collection = currents.values();
		int i = 0;
		File[] files = new File[currents.size()];
		for (Iterator iterator = collection.iterator(); iterator.hasNext();i++) {
			PackageInfo packageInfo = (PackageInfo) iterator.next();
			files[i] = new File(packageInfo.applicationInfo.sourceDir);
		}
		
		loadLocalSignatures();
		result = verifyFiles(files, localSignatures);
		
		String eventId = null;
		String eventParam = "VerifyCurrentPlugins";
		if(result) eventId = "sg_shell_apk_verify_succ";
		else eventId = "sg_shell_apk_verify_failed";
		StatLogger.recordEvent(eventId, eventParam);
		
		return result;
	}
	
	/**
	 * 读取assets插件列表
	 */
	private void loadAssetModules(Context context){
		if(assetModules == null){
			assetModules = loadModuleList(context, assetsDir);
		}
	}
	
	/**
	 * 从安装包对应目录中安装插件
	 */
	private Map installFromAssets(Context context){
		Map resultMap = null;
		// If the copy fails, the assertion fires and null is returned.
		if(!copyAssetDir(context, assetsDir, installDir)){ //如果拷贝assets目录中插件包失败提示错误
			Assertions.assertTrue(false);
		}else{
			state = STATE_FROM_ASSETS;
			loadAssetModules(context);
			// Pending downloads are deleted so a later getPlugins call does not merge them over
			// the freshly copied assets.
			FileUtils.deleteDirectory(downloadDir);
			
			resultMap = loadPackageInfos(context, installDir);
			loadAssetModules(context);
			//保存验证签名到校验文件中
			Map digestValues = new HashMap();
			// The pm file is rebuilt from the assets list: each listed package's digest is stored
			// under the name of its file in installDir, so every listed package must be present
			// there.
			for (Iterator iterator = assetModules.entrySet().iterator(); iterator
					.hasNext();) {
				Entry entry = (Entry) iterator.next();
				String packageName = (String) entry.getKey();
				PackageInfo packageInfo = (PackageInfo) resultMap.get(packageName);
				String key = new File(packageInfo.applicationInfo.sourceDir).getName();
				digestValues.put(key, ((PluginEntry) entry.getValue()).digest);
			}
			
			String pmPath = installDir + File.separator + CHECKSUM_FILE_NAME;
			saveSignatures(digestValues, pmPath);
		}
		return resultMap;
	}
	
	/**
	 * 校验下载目录中的插件
	 */
	private boolean verifyDownloadedPlugins(Context context){
		boolean result = false;
		File pmFile = new File(downloadDir + File.separator+CHECKSUM_FILE_NAME);
		// Without a pm file the downloads count as unverified, and getPlugins deletes the
		// directory.
		if (!pmFile.exists()) {
			return result;
		}
		downloadedSignatures = ChecksumFiles.readChecksums(pmFile);
		result = verifyFiles(new File(downloadDir).listFiles(), downloadedSignatures);
		String eventId = null;
		String eventParam = "VerifyDownloadPlugins";
		if(result) eventId = "sg_shell_apk_verify_succ";
		else eventId = "sg_shell_apk_verify_failed";
		StatLogger.recordEvent(eventId, eventParam);
		return result;
	}
	
	/**
	 * 判断assets中是否有当前缺失或版本更高的插件
	 * @return true is need update
	 */
	public boolean needsUpdate(Context context, Map currents) {
		loadAssetModules(context);
		Set assetsEntries = assetModules.entrySet();
		boolean updateFlg = false;
		for (Iterator iterator = assetsEntries.iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();
			String packageName = (String) entry.getKey();
			PackageInfo currentInfo = (PackageInfo) currents.get(packageName);
			// Any listed package that is not installed, or that has a higher versionCode in assets
			// (5 against an installed 4), means an update; an equal or lower version does not.
			if (currentInfo == null) {
				updateFlg = true;
				break;
			} else {
				int versionCode = ((PluginEntry) entry.getValue()).versionCode;
				if (versionCode > currentInfo.versionCode) {
					updateFlg = true;
					break;
				}
			}
		}
		
		return updateFlg;
	}
	
	/**
	 * 获得插件包的包名和包信息列表
	 * @param mergeNow   是否立即执行安装
	 * @param asset	 是否直接从assets目录中安装
	 */
	public Map getPlugins(Context context,boolean mergeNow,boolean asset){
		Map currents = null;
		Map newPlugins = null;
		
		boolean fromAssests = true;
		// asset=true skips local plugins entirely, so the call always reinstalls from assets.
		if(!asset && hasLocalPlugins()){ //当前本地安装目录中存在插件
			currents = loadPackageInfos(context,installDir);
			newPlugins = new HashMap(currents);
			if(!needsUpdate(context, currents)){ //assets中没有更新的插件
				fromAssests = false;
				// Failed or absent downloads are deleted, and the installed plugins are then
				// verified unchanged.
				if(!verifyDownloadedPlugins(context)){ //验证下载目录中插件
					FileUtils.deleteDirectory(downloadDir);
				}else{ //下载目录中的插件验证通过
					Map downloadPlugins = loadPackageInfos(context, downloadDir);//获得下载目录中的插件
					
					// Removing the replaced packages leaves only installed plugins that keep their
					// current files, so only those are checked against local checksums; the
					// downloads were already verified.
					newPlugins.keySet().removeAll(downloadPlugins.keySet()); //只保留未被下载插件替换的当前插件，用于校验
					if(mergeNow){ //立即执行安装
						// Copies the downloads into installDir and updates currents and the pm
						// file; verifyDownloadedPlugins has just loaded downloadedSignatures.
						installPlugins(currents, downloadPlugins);
						FileUtils.deleteDirectory(downloadDir);
						state = STATE_MERGED_NEW;
					}else{
						// Without merging, currents points the replaced packages at their files in
						// the download directory, which stay on disk.
						currents.putAll(downloadPlugins);
						state = STATE_MERGED_OLD;
					}
				}
			}
		}
		
		// Verification runs only when assets are not newer; newPlugins is null when local plugins
		// were skipped, but fromAssests is then true, so the check is short-circuited.
		if(fromAssests || !verifyCurrentPlugins(newPlugins)){ //如果安装目录中的插件未通过验证，改从assets目录中读取
			return installFromAssets(context);
		}
		return currents;
	}
	
	/**
	 * 获得当前的保存的插件状态
	 */
	public int getState(){
		return state;
	}
}
