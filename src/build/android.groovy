// Runs inside Maven (gmavenplus-plugin, phase generate-sources). It:
//  1. unpacks every <type>aar</type> dependency into target/aar/<groupId>_<artifactId>/,
//  2. patches AAR resources that Debian's aapt (v1) cannot read,
//  3. points each AAR artifact at its classes.jar and marks it "added to class path",
//     so the compile, test-compile and surefire class paths include it (scope kept),
//  4. runs aapt once: R.java for the app and the compiled resources (target/resources.ap_)
//     that Robolectric's binary resource mode loads; then writes each AAR package's R.java
//     with only the symbols listed in that AAR's R.txt, valued from the app's R.txt
//     (aapt's own --extra-packages would copy every symbol into every package: 100 MB of
//     Java for ~45 packages, 15 s of javac),
//  5. writes com/android/tools/test_config.properties (read by Robolectric) as a test resource,
//  6. compiles src/main/java but the files that src/build/sources.txt leaves out (a line
//     "-path" under src/main/java); the others are linked into target/selected-src, which
//     replaces src/main/java as a source root. stubs/libs (stand-ins
//     for outside libraries) is a source root of the app, stubs/server one of the tests.
// Bound variables (gmavenplus): project, session, log.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

def props      = project.properties
def basedir    = project.basedir
def buildDir   = new File(project.build.directory)
def aarRoot    = new File(buildDir, 'aar')
def genDir     = new File(buildDir, 'generated-sources/aapt')
def testCfgDir = new File(buildDir, 'generated-test-resources/robolectric')
def apk        = new File(buildDir, 'resources.ap_')
def manifest   = new File(basedir, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
def appRes     = new File(basedir, props['android.res'] ?: 'src/main/res')
def aapt       = props['aapt.executable'] ?: 'aapt'
def framework  = props['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'
def appPackage = (manifest.getText('UTF-8') =~ /package="([^"]+)"/)[0][1]
def rPackage   = props['android.r.package'] ?: appPackage   // like AGP's "namespace"

def aaptArgs   = (props['aapt.extra.args'] ?: '').trim().split(/\s+/).findAll { it }
if (!new File(framework).exists()) {
    throw new IllegalStateException("Framework resources not found: ${framework} " +
        "(apt-get install aapt android-framework-res)")
}

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath + File.separator)) {
                throw new IllegalStateException("Bad zip entry ${e.name} in ${zip}")
            }
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> zf.getInputStream(e).withCloseable { is -> os << is } }
        }
    }
}

// aapt v1 predates some things aapt2 accepts in library resources; rewrite them.
def patchRes = { File res ->
    def xmls = []
    res.eachFileRecurse { if (it.name.endsWith('.xml')) xmls << it }
    // <macro name="m">value</macro> (aapt2 only; material >= 1.9): inline every @macro/m.
    def macros = [:]
    xmls.findAll { it.parentFile.name.startsWith('values') }.each { f ->
        (f.getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
    }
    5.times { macros.each { k, v -> macros[k] = v.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all } } }
    xmls.each { f ->
        def text = f.getText('UTF-8')
        def orig = text
        if (macros) {
            text = text.replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
            text = text.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all }
        }
        if (f.parentFile.name.startsWith('values')) {
            // <id name="x"/>  ->  <item type="id" name="x"/>   (aapt: "Found tag id where item is expected")
            text = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            // <attr name="android:x" format=".."/> in a styleable -> drop format (aapt: "has already been defined")
            text = text.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
            text = text.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
            // <dimen name="x">30%</dimen> (aapt: "Fraction types not allowed")
            text = text.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*<\/dimen>/,
                                   '<item name="$1" type="dimen" format="fraction">$2</item>')
        } else {
            // forward references to ids declared later in the same file (aapt: "No resource found")
            text = text.replace('"@id/', '"@+id/')
        }
        if (text != orig) f.setText(text, 'UTF-8')
    }
}

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def symDir     = new File(buildDir, 'aapt-symbols')
def resDirs = []
def libSymbols = [:].withDefault { [] }       // R package -> R.txt files of AARs with that package
long newest = [manifest.lastModified(), new File(project.file.toString()).lastModified()].max()

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(dir, '.unpacked-from')
    def stampText = "${a.file.path} patches-v2"    // bump when patchRes changes
    if (!stamp.isFile() || stamp.text != stampText) {
        dir.deleteDir()
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.isDirectory()) patchRes(res)
        stamp.text = stampText
    }
    newest = Math.max(newest, stamp.lastModified())
    def classesJar = new File(dir, 'classes.jar')
    if (!classesJar.isFile()) {               // an AAR without code: give it an empty jar
        new java.util.jar.JarOutputStream(new FileOutputStream(classesJar)).close()
    }
    a.file = classesJar                       // now the class path sees the AAR's classes
    a.artifactHandler = jarHandler
    if (a.scope != 'test') {
        def res = new File(dir, 'res')
        if (res.isDirectory() && res.list().length > 0) resDirs << res
        def m = (new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/)
        def rtxt = new File(dir, 'R.txt')
        if (m.find() && rtxt.isFile() && rtxt.length() > 0) libSymbols[m.group(1)] << rtxt
    }
}

// Run aapt only when its inputs changed: the same AARs, framework and manifest, and
// nothing in src/main/res (or the manifest, pom, this script) newer than the last output.
def inputs = ([framework, manifest.path, rPackage, aaptArgs.join(' ')] + resDirs*.path +
              libSymbols.collect { k, v -> "${k}=${v*.path}" }).join('\n')
def inputsFile = new File(symDir, 'inputs.txt')
newest = Math.max(newest, new File(basedir, 'src/build/android.groovy').lastModified())
if (appRes.isDirectory()) appRes.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
def assetsDir = new File(basedir, 'src/main/assets')
if (assetsDir.isDirectory()) assetsDir.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
boolean stale = !apk.isFile() || !genDir.isDirectory() || !inputsFile.isFile() ||
                inputsFile.getText('UTF-8') != inputs || apk.lastModified() < newest
if (stale) {
    genDir.deleteDir(); genDir.mkdirs()
    symDir.deleteDir(); symDir.mkdirs()
    def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
               '-M', manifest.path, '-I', framework, '-J', genDir.path, '-F', apk.path,
               '--output-text-symbols', symDir.path]
    if (rPackage != appPackage) cmd += ['--custom-package', rPackage]
    cmd += aaptArgs
    if (appRes.isDirectory()) cmd += ['-S', appRes.path]
    def assets = new File(basedir, 'src/main/assets')
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    resDirs.each { cmd += ['-S', it.path] }
    log.info("aapt: app + ${resDirs.size()} library res folders")
    def proc = cmd.execute()
    def out = new StringBuilder()
    proc.consumeProcessOutput(out, out)
    int rc = proc.waitFor()
    out.toString().readLines().findAll { it.trim() }.each {
        if (it.startsWith('max res ')) log.info("aapt: ${it}") else log.warn("aapt: ${it}")
    }
    if (rc != 0) { apk.delete(); throw new IllegalStateException("aapt failed with exit code ${rc}") }

    // Library R classes: the names each AAR's R.txt lists, the values aapt gave the app.
    def line = ~/^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    def appValues = [:]
    new File(symDir, 'R.txt').eachLine('UTF-8') { l ->
        def mm = line.matcher(l); if (mm.matches()) appValues["${mm.group(2)} ${mm.group(3)}"] = [mm.group(1), mm.group(4)]
    }
    int missing = 0
    libSymbols.each { pkg, files ->
        def byType = new TreeMap<String, Map<String, String>>()
        files.each { f -> f.eachLine('UTF-8') { l ->
            def mm = line.matcher(l); if (!mm.matches()) return
            def v = appValues["${mm.group(2)} ${mm.group(3)}"]
            if (v == null) { missing++; return }
            byType.computeIfAbsent(mm.group(2)) { new TreeMap() }[mm.group(3)] =
                "        public static final ${v[0]} ${mm.group(3)} = ${v[1]};"
        } }
        def src = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
        byType.each { type, fields ->
            src << "    public static final class ${type} {\n" << fields.values().join('\n') << "\n    }\n"
        }
        src << "}\n"
        def rFile = new File(genDir, pkg.replace('.', '/') + '/R.java')
        rFile.parentFile.mkdirs(); rFile.setText(src.toString(), 'UTF-8')
    }
    // Symbols an AAR's R.txt inherited from older versions of its dependencies (e.g. appcompat
    // drawables removed since): Gradle drops them too.
    if (missing) log.info("aapt: ${missing} library R.txt symbols not in the merged resources (skipped)")
    inputsFile.setText(inputs, 'UTF-8')
} else {
    log.info('aapt: resources up to date')
}
project.addCompileSourceRoot(genDir.path)

// Robolectric (binary resources) reads com/android/tools/test_config.properties from the class path.
def cfg = new File(testCfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.setText([
    "android_merged_manifest=${manifest.absolutePath}",
    "android_resource_apk=${apk.absolutePath}",
    "android_custom_package=${rPackage}",   // Robolectric: app package name and R class package
].join('\n') + '\n', 'UTF-8')
project.addTestResource(new Resource(directory: testCfgDir.path))

// Source selection (6.)
def javaRoot = new File(basedir, 'src/main/java')
def selected = new File(buildDir, 'selected-src')
def listFile = new File(basedir, 'src/build/sources.txt')
if (listFile.isFile()) {
    def lines = listFile.readLines('UTF-8')*.trim().findAll { it && !it.startsWith('#') }
    def excluded = lines.findAll { it.startsWith('-') }.collect { new File(javaRoot, it.substring(1).trim()).canonicalPath }
    def isExcluded = { File f -> excluded.any { f.canonicalPath == it || f.canonicalPath.startsWith(it + File.separator) } }
    selected.deleteDir(); selected.mkdirs()
    def link = { File f ->
        if (!(f.name.endsWith('.kt') || f.name.endsWith('.java')) || isExcluded(f)) return
        def rel = javaRoot.toPath().relativize(f.toPath())
        def dest = selected.toPath().resolve(rel)
        java.nio.file.Files.createDirectories(dest.parent)
        if (!java.nio.file.Files.exists(dest)) java.nio.file.Files.createSymbolicLink(dest, f.toPath().toAbsolutePath())
    }
    javaRoot.eachFileRecurse(groovy.io.FileType.FILES) { link(it) }
    project.compileSourceRoots.remove(javaRoot.path)
    project.compileSourceRoots.remove(javaRoot.absolutePath)
    project.addCompileSourceRoot(selected.path)
}
['stubs/libs'].each { if (new File(basedir, it).isDirectory()) project.addCompileSourceRoot(new File(basedir, it).path) }
['stubs/server'].each { if (new File(basedir, it).isDirectory()) project.addTestCompileSourceRoot(new File(basedir, it).path) }
