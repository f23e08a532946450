// The Android part of the Maven build, run by gmavenplus in the initialize phase (the README's "Build and test" says what it does):
//  1. walks the AndroidX/AAR dependency graph the way Gradle would and puts every AAR's classes.jar on the class paths;
//  2. fills the compiled source set (src/main/java and stubs/java, less build/left-out.txt);
//  3. runs Debian's aapt over the app's resources and filtered copies of the AARs' resources, makes the R classes
//     and hands the resource apk and the manifest to Robolectric.
import java.nio.file.*
import java.util.zip.*
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest

long t0 = System.currentTimeMillis()
File base = project.basedir
File out = new File(project.build.directory)
out.mkdirs()
def repoSys = session.container.lookup(RepositorySystem)
def rs = session.repositorySession
def remotes = project.remoteProjectRepositories

def cmp = { String a, String b -> new ComparableVersion(a).compareTo(new ComparableVersion(b)) }
def lower = { String v ->
    if (v == null) return null
    v = v.trim()
    if (v.startsWith('[') || v.startsWith('(')) {
        def parts = v.substring(1, v.length() - 1).split(',', -1)
        return parts[0].trim() ?: parts[1].trim()
    }
    v
}
def resolveFile = { String g, String a, String ext, String v, String classifier = '' ->
    try {
        def art = new org.eclipse.aether.artifact.DefaultArtifact(g, a, classifier, ext, v)
        repoSys.resolveArtifact(rs, new ArtifactRequest(art, remotes, null)).artifact.file
    } catch (Exception e) { null }
}

// ---------------------------------------------------------------------------------------------------------------
// 1. The AAR graph
Map<String, String> pins = [:]
project.dependencyManagement?.dependencies?.each { pins["${it.groupId}:${it.artifactId}".toString()] = it.version }

Map<String, String> sel = [:]          // g:a -> selected version
Map<String, String> scope = [:]        // g:a -> compile | test
Map<String, String> constraint = [:]   // g:a -> version raised by some POM's dependencyManagement
Map<String, Object> mavenArt = [:]     // g:a -> Maven's own artifact (jars Maven resolved itself)
Set<String> walk = new LinkedHashSet<>()
Deque<String> queue = new ArrayDeque<>()
Map<String, Object> descCache = [:]

project.artifacts.each { art ->
    String ga = "${art.groupId}:${art.artifactId}"
    String sc = art.scope in ['test'] ? 'test' : (art.scope == 'provided' ? 'provided' : 'compile')
    sel[ga] = art.version
    scope[ga] = sc
    if (art.type == 'aar') { walk << ga; queue << ga } else mavenArt[ga] = art
}

// groups and modules left out of the graph: support-library jars (the code is on androidx) and modules not served
Set<String> skip = ((project.properties['android.skip'] ?: '') as String).split(/[\s,]+/).findAll { it } as Set
Map<String, String> requester = [:]
def request
request = { String ga, String v, String sc ->
    if (skip.contains(ga) || skip.contains(ga.split(':')[0] + ':*')) return
    if (pins.containsKey(ga)) v = pins[ga]
    if (constraint.containsKey(ga) && cmp(constraint[ga], v) > 0) v = constraint[ga]
    boolean changed = false
    if (!sel.containsKey(ga) || (!pins.containsKey(ga) && cmp(v, sel[ga]) > 0)) { sel[ga] = v; changed = true }
    if (pins.containsKey(ga) && sel[ga] != pins[ga]) { sel[ga] = pins[ga]; changed = true }
    def old = scope[ga]
    if (old == null || (old == 'test' && sc == 'compile')) { scope[ga] = sc; changed = true }
    if (changed) { walk << ga; queue << ga }
}

def descriptor = { String ga, String v ->
    String key = "$ga:$v"
    if (descCache.containsKey(key)) return descCache[key]
    def (g, a) = ga.split(':')
    def pom = resolveFile(g, a, 'pom', v)
    def res = null
    if (pom != null) {
        def packaging = (pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/).with { it.find() ? it.group(1) : 'jar' }
        def d = repoSys.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(
                new org.eclipse.aether.artifact.DefaultArtifact(g, a, '', 'pom', v), remotes, null))
        res = [packaging: packaging, deps: d.dependencies, managed: d.managedDependencies]
    }
    descCache[key] = res
    res
}

while (!queue.isEmpty()) {
    String ga = queue.poll()
    String v = sel[ga]
    def d = descriptor(ga, v)
    if (d == null) continue
    d.managed.each { m ->
        String mga = "${m.artifact.groupId}:${m.artifact.artifactId}"
        String mv = lower(m.artifact.version)
        if (!mv || m.scope in ['test', 'import']) return
        if (!constraint.containsKey(mga) || cmp(mv, constraint[mga]) > 0) constraint[mga] = mv
        if (sel.containsKey(mga) && !pins.containsKey(mga) && cmp(mv, sel[mga]) > 0) request(mga, mv, scope[ga])
    }
    d.deps.each { dep ->
        if (dep.optional || dep.scope in ['test', 'provided', 'system']) return
        String dga = "${dep.artifact.groupId}:${dep.artifact.artifactId}"
        String dv = lower(dep.artifact.version)
        if (!dv || dv == 'unspecified') return
        requester.putIfAbsent(dga, ga)
        request(dga, dv, scope[ga] == 'test' ? 'test' : 'compile')
    }
}

// kinds and files
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
Set newArts = new LinkedHashSet()
List<String> problems = []
List<Map> aars = []     // graph order: [ga, version, dir]
StringBuilder graphTxt = new StringBuilder()
def mkArt = { String g, String a, String v, String sc, String classifier, File f ->
    def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, sc, 'jar', classifier ?: null, handler)
    art.file = f
    art
}
def unzip = { File zip, File dir ->
    File done = new File(dir, '.done')
    if (done.exists()) return
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            File f = new File(dir, e.name)
            if (e.isDirectory()) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { ins -> Files.copy(ins, f.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
    done.text = ''
}

sel.each { ga, v ->
    def (g, a) = ga.split(':')
    String sc = scope[ga]
    def m = mavenArt[ga]
    if (m != null && m.version == v) { newArts << m; graphTxt << "$ga:$v ${sc} (maven)\n"; return }
    def d = descriptor(ga, v)
    if (d == null) { problems << "$ga:$v (from ${requester[ga]}) has no POM served: pin a served version in <dependencyManagement>"; return }
    String kind = d.packaging
    if (kind == 'pom') { graphTxt << "$ga:$v pom\n"; return }
    if (kind == 'aar') {
        File f = resolveFile(g, a, 'aar', v)
        if (f == null) { problems << "$ga:$v: the aar is not served"; return }
        File dir = new File(out, "aar/$g/$a-$v")
        unzip(f, dir)
        File cj = new File(dir, 'classes.jar')
        if (cj.exists()) newArts << mkArt(g, a, v, sc, null, cj)
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { lib ->
            newArts << mkArt(g, a, v, sc, 'libs-' + lib.name.replace('.jar', ''), lib)
        }
        aars << [ga: ga, v: v, dir: dir, scope: sc]
        graphTxt << "$ga:$v aar ${sc}\n"
    } else {
        File f = resolveFile(g, a, 'jar', v)
        if (f == null) { problems << "$ga:$v: the jar is not served"; return }
        newArts << mkArt(g, a, v, sc, null, f)
        graphTxt << "$ga:$v jar ${sc}\n"
    }
}
new File(out, 'aar').mkdirs()
new File(out, 'aar/graph.txt').text = graphTxt.toString()
if (problems) throw new IllegalStateException("AAR graph:\n  " + problems.join('\n  '))
project.setResolvedArtifacts(newArts)
log.info("android.groovy: ${sel.size()} graph nodes, ${aars.size()} AARs, ${newArts.size()} class-path entries (${System.currentTimeMillis() - t0} ms)")

// ---------------------------------------------------------------------------------------------------------------
// 2. The compiled source sets: src/main/java and stubs/java, and src/test/java, less the files build/left-out.txt names
// no class of an earlier build may stand in for a source that is no longer compiled
new File(project.build.outputDirectory).deleteDir()
new File(project.build.testOutputDirectory).deleteDir()
File srcMain = new File(out, 'src-main')
srcMain.deleteDir(); srcMain.mkdirs()
Set<String> leftOut = new HashSet<>()
File leftOutFile = new File(base, 'build/left-out.txt')
// a line is a path, optionally followed by "# why" (files that stay out on purpose)
if (leftOutFile.exists()) leftOutFile.eachLine { l -> l = l.replaceAll(/\s+#.*$/, '').trim(); if (l && !l.startsWith('#')) leftOut << l }
int nSrc = 0
File srcTest = new File(out, 'src-test')
srcTest.deleteDir(); srcTest.mkdirs()
[['src/main/java', srcMain], ['stubs/java', srcMain], ['src/test/java', srcTest]].each { root, into ->
    Path rootPath = base.toPath().resolve(root)
    if (!Files.isDirectory(rootPath)) return
    Files.walk(rootPath).withCloseable { st -> st.filter { Files.isRegularFile(it) }.forEach { p ->
        String rel = base.toPath().relativize(p).toString()
        if (leftOut.contains(rel) || !(rel.endsWith('.kt') || rel.endsWith('.java'))) return
        Path target = into.toPath().resolve(rootPath.relativize(p).toString())
        Files.createDirectories(target.parent)
        try { Files.createLink(target, p) } catch (Exception e) { Files.copy(p, target) }
        nSrc++
    } }
}
log.info("android.groovy: ${nSrc} source files compiled, ${leftOut.size()} left out")

// the parcelize compiler plugin, handed to kotlinc with -Xplugin (it is no Maven plugin dependency, whose own
// dependencies would all be taken for compiler plugins)
File parcelize = new File(out, 'kotlin-plugins/parcelize-compiler.jar')
if (!parcelize.exists()) {
    File src = resolveFile('org.jetbrains.kotlin', 'kotlin-parcelize-compiler', 'jar', project.properties['kotlin.version'])
    if (src == null) throw new IllegalStateException('kotlin-parcelize-compiler is not served')
    parcelize.parentFile.mkdirs()
    Files.copy(src.toPath(), parcelize.toPath())
}

// ---------------------------------------------------------------------------------------------------------------
// 3. Resources
long t1 = System.currentTimeMillis()
String frameworkApk = '/usr/share/android-framework-res/framework-res.apk'
File aaptDir = new File(out, 'aapt')
File resRoot = new File(aaptDir, 'res')
resRoot.deleteDir(); resRoot.mkdirs()

// public framework names (type/name) of the API level aapt compiles against
File fwFile = new File(aaptDir, 'framework-public.txt')
if (!fwFile.exists()) {
    def p = ['aapt', 'dump', 'resources', frameworkApk].execute()
    def names = new TreeSet<String>()
    p.inputStream.eachLine { l ->
        def m = l =~ /spec resource 0x[0-9a-f]+ android:([a-z\-]+)\/([^:]+): flags=0x([0-9a-f]+)/
        if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) names << "${m.group(1)}/${m.group(2)}"
    }
    p.waitFor()
    fwFile.text = names.join('\n')
}
Set<String> fw = new HashSet<>(fwFile.readLines())
List<String> dropped = []
Set<String> allIds = new TreeSet<>()

// drop android: attributes, items and references that the API 29 framework lacks
def fwKnown = { String kind, String name -> fw.contains("$kind/$name".toString()) }
def badRef = { String text ->
    def m = text =~ /[@?]android:(?:(attr|color|drawable|dimen|string|style|integer|bool|id|anim|interpolator|layout)\/)?([A-Za-z0-9_.]+)/
    while (m.find()) {
        String kind = m.group(1) ?: 'attr'
        if (!fwKnown(kind, m.group(2))) return true
    }
    false
}

def filterXml
filterXml = { File f, File dest, String dirName, Map macros, File resOut, List inlineCounter ->
    String text = f.getText('UTF-8')
    macros.each { k, v -> text = text.replace("@macro/$k", v) }
    def m = text =~ /@\+?id\/([A-Za-z0-9_.]+)/
    while (m.find()) allIds << m.group(1)
    boolean values = dirName.startsWith('values')
    if (!text.contains('<') ) { dest.text = text; return }
    def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
    dbf.namespaceAware = true
    def doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes('UTF-8')))
    def ANDROID = 'http://schemas.android.com/apk/res/android'
    def AAPT = 'http://schemas.android.com/aapt'
    def toRemove = []
    def visit
    visit = { org.w3c.dom.Node n ->
        if (n.nodeType != org.w3c.dom.Node.ELEMENT_NODE) return
        def el = (org.w3c.dom.Element) n
        // attributes in the android namespace the framework lacks, and references it lacks
        def attrs = el.attributes
        for (int i = attrs.length - 1; i >= 0; i--) {
            def at = attrs.item(i)
            if (at.namespaceURI == ANDROID && !fwKnown('attr', at.localName)) { el.removeAttributeNode(at); dropped << "${f}: android:${at.localName}"; continue }
            if (at.value && (badRef(at.value) || at.value.startsWith('@navigation/'))) { el.removeAttributeNode(at); dropped << "${f}: ${at.name}=${at.value}" }
        }
        if (values) {
            String tag = el.tagName
            if (tag == 'item' && el.parentNode?.nodeName == 'style') {
                String name = el.getAttribute('name')
                if ((name.startsWith('android:') && !fwKnown('attr', name.substring(8))) || badRef(el.textContent)) { toRemove << el; dropped << "${f}: style item $name"; return }
            }
            if (tag == 'style' && badRef(el.getAttribute('parent'))) { el.removeAttribute('parent'); dropped << "${f}: parent of ${el.getAttribute('name')}" }
            if (tag in ['color', 'dimen', 'string', 'integer', 'bool', 'drawable'] && el.parentNode?.nodeName == 'resources' && badRef(el.textContent)) { toRemove << el; dropped << "${f}: $tag ${el.getAttribute('name')}"; return }
            if (tag == 'item' && el.parentNode?.nodeName in ['array', 'string-array', 'integer-array'] && badRef(el.textContent)) { toRemove << el; return }
            if (tag == 'attr' && el.parentNode?.nodeName == 'declare-styleable') {
                String name = el.getAttribute('name')
                if (name.startsWith('android:')) {
                    if (!fwKnown('attr', name.substring(8))) { toRemove << el; dropped << "${f}: styleable attr $name"; return }
                    el.removeAttribute('format')
                    while (el.firstChild) el.removeChild(el.firstChild)
                }
            }
            if (tag == 'declare-styleable') {
                Set seen = new HashSet()
                def kids = el.childNodes
                for (int i = 0; i < kids.length; i++) {
                    def k = kids.item(i)
                    if (k.nodeType == org.w3c.dom.Node.ELEMENT_NODE && k.nodeName == 'attr' && !seen.add(((org.w3c.dom.Element) k).getAttribute('name'))) toRemove << k
                }
            }
            if (tag == 'id' && el.parentNode?.nodeName == 'resources') {
                def item = doc.createElement('item'); item.setAttribute('type', 'id'); item.setAttribute('name', el.getAttribute('name'))
                el.parentNode.replaceChild(item, el); return
            }
            if (tag == 'dimen' && el.textContent.trim().endsWith('%')) {
                def item = doc.createElement('item'); item.setAttribute('type', 'dimen'); item.setAttribute('format', 'fraction')
                item.setAttribute('name', el.getAttribute('name')); item.textContent = el.textContent
                el.parentNode.replaceChild(item, el); return
            }
        } else if (el.namespaceURI == AAPT && el.localName == 'attr') {
            // an inline resource: moved to a file of its own, referenced by attribute
            String attrName = el.getAttribute('name')
            org.w3c.dom.Element child = null
            def kids = el.childNodes
            for (int i = 0; i < kids.length; i++) if (kids.item(i).nodeType == org.w3c.dom.Node.ELEMENT_NODE) child = kids.item(i)
            if (child != null) {
                String kind = child.nodeName in ['objectAnimator', 'set', 'animator', 'propertyValuesHolder'] ? 'animator' :
                        (child.nodeName.toLowerCase().contains('interpolator') ? 'interpolator' : 'drawable')
                String fname = "__aapt_${f.name.replace('.xml', '')}_${inlineCounter[0]++}"
                def sub = dbf.newDocumentBuilder().newDocument()
                def imported = sub.importNode(child, true)
                sub.appendChild(imported)
                ['android': ANDROID, 'aapt': AAPT].each { p, uri -> if (!imported.hasAttribute("xmlns:$p")) imported.setAttributeNS('http://www.w3.org/2000/xmlns/', "xmlns:$p", uri) }
                File subDir = new File(resOut, kind); subDir.mkdirs()
                File subFile = new File(subDir, fname + '.xml')
                def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
                tf.transform(new javax.xml.transform.dom.DOMSource(sub), new javax.xml.transform.stream.StreamResult(subFile))
                // the inline one may hold inline ones of its own
                filterXml(subFile, subFile, kind, macros, resOut, inlineCounter)
                def parent = (org.w3c.dom.Element) el.parentNode
                if (attrName.startsWith('android:')) parent.setAttributeNS(ANDROID, attrName, "@$kind/$fname")
                else parent.setAttribute(attrName, "@$kind/$fname")
            }
            toRemove << el
            return
        }
        def kids = el.childNodes
        for (int i = 0; i < kids.length; i++) visit(kids.item(i))
    }
    visit(doc.documentElement)
    toRemove.each { it.parentNode?.removeChild(it) }
    def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
    dest.parentFile.mkdirs()
    tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(dest))
}

def copyRes = { File resIn, File resOut, boolean filter ->
    // macros of this resource set (material): dropped and expanded where used
    Map<String, String> macros = [:]
    if (filter) resIn.eachFileRecurse { f ->
        if (f.isFile() && f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
            def m = f.getText('UTF-8') =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/
            while (m.find()) macros[m.group(1)] = m.group(2).trim()
        }
    }
    for (int i = 0; i < 5; i++) macros.each { k, v -> macros.each { k2, v2 -> if (v.contains("@macro/$k2")) macros[k] = macros[k].replace("@macro/$k2", v2) } }
    List counter = [0]
    resIn.eachDir { dir ->
        def q = dir.name =~ /-v(\d+)(-|$)/
        if (filter && q.find() && (q.group(1) as int) >= 30) { dropped << "dir ${dir}"; return }
        if (filter && !(dir.name.split('-')[0] in ['anim', 'animator', 'color', 'drawable', 'font', 'interpolator', 'layout', 'menu', 'mipmap', 'raw', 'transition', 'values', 'xml'])) { dropped << "dir ${dir}"; return }
        dir.eachFile { f ->
            if (!f.isFile()) return
            File dest = new File(resOut, "${dir.name}/${f.name}")
            dest.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING); return }
            if (!filter) {
                Files.copy(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING)
                def m = f.getText('UTF-8') =~ /@\+?id\/([A-Za-z0-9_.]+)/
                while (m.find()) allIds << m.group(1)
                return
            }
            String text = f.getText('UTF-8')
            if (dir.name.startsWith('values')) text = text.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>/, '')
            File tmp = File.createTempFile('res', '.xml'); tmp.setText(text, 'UTF-8')
            filterXml(tmp, dest, dir.name, macros, resOut, counter)
            tmp.delete()
        }
    }
}

// the app's own resources, first (aapt's first -S is the base and wins)
File appRes = new File(resRoot, '00-app')
appRes.mkdirs()
File srcRes = new File(base, 'src/main/res')
if (srcRes.exists()) copyRes(srcRes, appRes, false)

// R.java of com.app.mobile: its ids are pinned through a public.xml
File rJava = new File(base, 'src/main/java/com/app/mobile/R.java')
Map<String, Integer> appR = [:]   // type/name -> id
if (rJava.exists()) {
    String type = null
    rJava.eachLine { l ->
        def c = l =~ /static final class (\w+)/
        if (c.find()) { type = c.group(1); return }
        def m = l =~ /static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/
        if (m.find() && type) {
            String v = m.group(2)
            appR["$type/${m.group(1)}".toString()] = v.startsWith('0x') ? Integer.parseUnsignedInt(v.substring(2), 16) : Integer.parseUnsignedInt(v)
        }
    }
    new File(appRes, 'values').mkdirs()
    def pub = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    appR.each { k, v ->
        def (t, n) = k.split('/')
        String resName = t == 'style' ? n.replace('_', '.') : n
        pub << "  <public type=\"$t\" name=\"$resName\" id=\"0x${Integer.toHexString(v)}\"/>\n"
        if (t == 'id') allIds << n
    }
    pub << '</resources>\n'
    new File(appRes, 'values/zz_public.xml').text = pub.toString()
}

// filtered copies of the AARs' resources, in graph order
List<File> resDirs = [appRes]
int n = 1
aars.each { a ->
    File res = new File(a.dir, 'res')
    if (!res.isDirectory() || !res.listFiles()) return
    File dest = new File(resRoot, String.format('%02d-%s-%s', n++, a.ga.split(':')[1], a.v))
    copyRes(res, dest, true)
    resDirs << dest
}
// ids the app's values already declare are not declared twice
new File(appRes, 'values').eachFileMatch(~/.*\.xml/) { f ->
    def m = f.getText('UTF-8') =~ /<item\s+(?:type="id"\s+name="([^"]+)"|name="([^"]+)"\s+type="id")/
    while (m.find()) allIds.remove(m.group(1) ?: m.group(2))
}
def idsXml = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
allIds.each { idsXml << "  <item type=\"id\" name=\"$it\"/>\n" }
idsXml << '</resources>\n'
new File(appRes, 'values').mkdirs()
new File(appRes, 'values/zz_all_ids.xml').text = idsXml.toString()
new File(aaptDir, 'dropped.txt').text = dropped.join('\n')

File gen = new File(aaptDir, 'gen'); gen.deleteDir(); gen.mkdirs()
File symbols = new File(aaptDir, 'symbols'); symbols.deleteDir(); symbols.mkdirs()
File apk = new File(aaptDir, 'resources.ap_')
File assets = new File(base, 'src/main/assets')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path, '-I', frameworkApk,
           '-F', apk.path, '-J', gen.path, '--output-text-symbols', symbols.path]
if (assets.isDirectory()) cmd += ['-A', assets.path]
resDirs.each { cmd += ['-S', it.path] }
def aaptOut, rc
// -Dandroid.lenientResources=true (for work in progress only): app resource files aapt refuses are set aside
boolean lenient = Boolean.getBoolean('android.lenientResources') || project.properties['android.lenientResources'] == 'true'
List<String> setAside = []
for (int round = 0; ; round++) {
    def proc = cmd.execute()
    aaptOut = new StringBuffer()
    proc.waitForProcessOutput(aaptOut, aaptOut)
    rc = proc.exitValue()
    if (rc == 0 || !lenient || round > 40) break
    def bad = (aaptOut.toString() =~ /(?m)^(\Q${appRes.path}\E\/[^:]+):\d+: error/).collect { it[1] }.unique()
    if (!bad) break
    bad.each { new File(it).delete(); setAside << it }
}
new File(aaptDir, 'set-aside.txt').text = setAside.join('\n')
if (setAside) log.warn("android.groovy: resources set aside (lenient): " + setAside.collect { it.substring(appRes.path.length() + 1) }.join(', '))
new File(aaptDir, 'aapt.log').text = aaptOut.toString()
if (rc != 0) throw new IllegalStateException("aapt failed ($rc):\n" + aaptOut.toString().readLines().take(60).join('\n'))

// aapt's symbols: type/name -> value text
File rTxt = new File(symbols, 'R.txt')
Map<String, String> sym = [:]
rTxt.eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.find()) sym["${m.group(2)}/${m.group(3)}".toString()] = m.group(4)
}
// the hand-written R.java must match the resource table
List<String> diffs = []
appR.each { k, v ->
    def (t, nm) = k.split('/')
    String key = t == 'style' ? "style/$nm" : k
    String got = sym[key]
    if (got == null) diffs << "$k: not in the resource table"
    else if (Integer.decode(got) != v) diffs << "$k: R.java 0x${Integer.toHexString(v)}, aapt $got"
}
if (diffs) throw new IllegalStateException("R.java and aapt differ:\n  " + diffs.take(50).join('\n  '))

// R classes: the app package (aapt's, whole) and one per library package (its own symbols, aapt's values)
File rGen = new File(out, 'generated-sources/r'); rGen.deleteDir(); rGen.mkdirs()
String appPkg = project.properties['android.package']
File appRGen = new File(gen, appPkg.replace('.', '/') + '/R.java')
if (!appRGen.exists()) appRGen = new File(gen, 'R.java')   // aapt without -m writes it flat
File appRDest = new File(rGen, appPkg.replace('.', '/') + '/R.java')
appRDest.parentFile.mkdirs()
Files.copy(appRGen.toPath(), appRDest.toPath())
List<String> missing = []
Set<String> donePkgs = [appPkg, 'com.app.mobile'] as Set
aars.each { a ->
    File libR = new File(a.dir, 'R.txt')
    File man = new File(a.dir, 'AndroidManifest.xml')
    if (!libR.exists() || libR.length() == 0 || !man.exists()) return
    def pm = man.getText('UTF-8') =~ /package="([^"]+)"/
    if (!pm.find()) return
    String pkg = pm.group(1)
    if (!donePkgs.add(pkg)) return
    Map<String, List<String>> types = new TreeMap<>()
    Map<String, List<String>> styleArrays = [:]      // styleable -> framework ids from the AAR's R.txt
    Map<String, Integer> styleIdx = [:]              // styleable field -> index in the AAR
    libR.eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (!m.find()) return
        String kind = m.group(1), t = m.group(2), name = m.group(3), val = m.group(4)
        if (t == 'styleable') {
            if (kind == 'int[]') styleArrays[name] = val.replaceAll(/[{}\s]/, '').split(',').findAll { it } as List
            else styleIdx[name] = val as int
            return
        }
        String v = sym["$t/$name".toString()]
        if (v == null) { missing << "$pkg $t/$name"; v = '0' }
        types.computeIfAbsent(t) { [] } << "    public static final int $name = $v;".toString()
    }
    def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    types.each { t, lines -> sb << "  public static final class $t {\n" << lines.join('\n') << "\n  }\n" }
    if (styleArrays) {
        sb << "  public static final class styleable {\n"
        def names = styleArrays.keySet().sort { -it.length() }
        Map<String, List<List>> children = [:]
        styleIdx.each { field, idx ->
            String parent = names.find { field.startsWith(it + '_') }
            if (parent == null) return
            String child = field.substring(parent.length() + 1)
            long id
            def arr = styleArrays[parent]
            if (child.startsWith('android_')) id = idx < arr.size() ? Long.decode(arr[idx]) : 0
            else {
                String v = sym["attr/$child".toString()]
                if (v == null) { missing << "$pkg attr/$child"; v = '0' }
                id = Long.decode(v)
            }
            children.computeIfAbsent(parent) { [] } << [child, id]
        }
        styleArrays.keySet().sort().each { s ->
            def kids = (children[s] ?: []).sort { x, y -> x[1] <=> y[1] ?: x[0] <=> y[0] }
            sb << "    public static final int[] $s = { ${kids.collect { String.format('0x%08x', it[1]) }.join(', ')} };\n"
            kids.eachWithIndex { k, i -> sb << "    public static final int ${s}_${k[0]} = $i;\n" }
        }
        sb << "  }\n"
    }
    sb << "}\n"
    File dest = new File(rGen, pkg.replace('.', '/') + '/R.java')
    dest.parentFile.mkdirs()
    dest.text = sb.toString()
}
new File(aaptDir, 'missing-symbols.txt').text = missing.join('\n')
project.addCompileSourceRoot(rGen.path)

// Robolectric reads the manifest and the resource apk from here
File cfg = new File(out, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=${appPkg}\n"
log.info("android.groovy: aapt over ${resDirs.size()} resource sets, ${missing.size()} library symbols without a resource (${System.currentTimeMillis() - t1} ms)")
