#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the libraries' AARs, puts their classes into
target/classes, adjusts their res/ for Debian's aapt v1 and runs aapt to make the R classes
(com.belnoza.android, app, app.binding and every library package) and the resources apk that
Robolectric loads. Also writes Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.environ.get('APP_RES', os.path.join(ROOT, 'src/main/res'))
MAX_API = 29  # framework-res.apk's level


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')

    def dedupe(m):
        seen, out = set(), []
        for part in re.split(r'(<attr [^>]*?(?:/>|>.*?</attr>))', m.group(0), flags=re.S):
            n = re.match(r'<attr [^>]*?name="([^"]+)"', part)
            if n:
                if n.group(1) in seen:
                    continue
                seen.add(n.group(1))
            out.append(part)
        return ''.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def fix_res(src, dst, macros):
    for folder in os.listdir(src):
        v = re.search(r'-v(\d+)(?:-|$)', folder)
        if v and int(v.group(1)) > MAX_API:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy(s, d)
                continue
            text = open(s, encoding='utf-8').read()
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if folder.startswith('values'):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(d, 'w', encoding='utf-8').write(text)


def main():
    aars = sorted(glob.glob(os.path.join(T, 'aars', '*.aar')))
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(T, 'aar', name)
        stamp = os.path.join(d, '.unpacked')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(d, ignore_errors=True)
            zipfile.ZipFile(aar).extractall(d)
            open(stamp, 'w').close()
        if not os.path.exists(os.path.join(classes, '.' + name)):
            for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
            open(os.path.join(classes, '.' + name), 'w').close()
        res = os.path.join(d, 'res')
        if os.path.isdir(res) and os.listdir(res):
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
            libs.append((name, pkg, d))

    macros = {}
    for _, _, d in libs:
        for f in glob.glob(os.path.join(d, 'res', 'values*', '*.xml')):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2)
    for _, _, d in libs:
        fixed = os.path.join(d, 'res-fixed')
        if not os.path.isdir(fixed):
            fix_res(os.path.join(d, 'res'), fixed, macros)

    order = lambda lib: (0 if lib[0].startswith('material-') else 1 if lib[0].startswith('appcompat-') else 2, lib[0])
    libs.sort(key=order)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK, '-S', APP_RES]
    for _, _, d in libs:
        cmd += ['-S', os.path.join(d, 'res-fixed')]
    extra = ['app', 'app.binding'] + sorted({pkg for _, pkg, _ in libs})
    cmd += ['--extra-packages', ':'.join(extra), '-J', gen, '-F', os.path.join(T, 'resources.ap_')]
    run = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    print('\n'.join(l for l in run.stdout.splitlines() if not l.startswith('nothing matches overlay')))
    if run.returncode != 0:
        sys.exit('aapt failed')

    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.belnoza.android\n'
                % (MANIFEST, os.path.join(T, 'resources.ap_')))


if __name__ == '__main__':
    main()
